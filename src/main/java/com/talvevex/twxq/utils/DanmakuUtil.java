package com.talvevex.twxq.utils;

import android.content.Context;
import android.text.TextUtils;

import com.pelridor.xchat_core.im.custom.bean.PublicChatRoomAttachment;
import com.talvevex.twxq.base.view.AvatarTextDrawer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * 公聊大厅弹幕：shows the chat hall's messages as right-to-left danmaku, each an avatar and its
 * text drawn by AvatarTextDrawer from the danmaku's extras (content, avatar, textColor). The
 * avatars come from BitmapCache, so they should be preloaded (ImagePreloadUtil).
 */
public class DanmakuUtil {

    /** Time between two danmaku of one batch, in ms. */
    private static final long INTERVAL = 1500;
    private static final String TEXT_COLOR = "#333333";

    private static DanmakuView danmakuView;
    private static DanmakuContext danmakuContext;

    /**
     * Prepares danmakuView with an empty list and starts it once prepared; addDanmaku then feeds
     * it.
     */
    public static void init(Context context, final DanmakuView view) {
        danmakuView = view;
        danmakuContext = DanmakuContext.create();
        danmakuContext.setCacheStuffer(new AvatarTextDrawer(context), null);
        view.setCallback(new DrawHandler.Callback() {
            @Override
            public void prepared() {
                view.start();
            }

            @Override
            public void updateTimer(DanmakuTimer timer) {
            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {
            }

            @Override
            public void drawingFinished() {
            }
        });
        view.prepare(new BaseDanmakuParser() {
            @Override
            protected IDanmakus parse() {
                return new Danmakus();
            }
        }, danmakuContext);
    }

    /**
     * Adds one danmaku per message with text, INTERVAL apart from now on. Before init nothing is
     * shown.
     */
    public static void addDanmaku(List<PublicChatRoomAttachment> messages) {
        if (danmakuView == null || danmakuContext == null) {
            return;
        }
        long time = danmakuView.getCurrentTime();
        for (PublicChatRoomAttachment message : messages) {
            if (TextUtils.isEmpty(message.getMsg())) {
                continue;
            }
            BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
            Map<String, Object> extras = new HashMap<>(4);
            extras.put("content", message.getMsg());
            extras.put("avatar", message.getAvatar());
            extras.put("textColor", TEXT_COLOR);
            danmaku.tag = extras;
            danmaku.text = message.getMsg();
            danmaku.priority = 1;
            danmaku.setTime(time);
            danmakuView.addDanmaku(danmaku);
            time += INTERVAL;
        }
    }
}
