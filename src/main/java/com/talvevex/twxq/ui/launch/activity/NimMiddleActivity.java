/*
 * Handles a tap on a message notification by reading the list of messages in the notify-content
 * extra and looking only at the newest one. If that message is a custom open-room notice with a
 * positive uid, it opens AVRoomActivity for that uid. It then closes itself on every path, so it
 * never shows a screen of its own.
 */
package com.talvevex.twxq.ui.launch.activity;

import android.os.Bundle;

import com.talvevex.twxq.base.activity.BaseActivity;
import com.talvevex.twxq.room.AVRoomActivity;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.pelridor.xchat_core.im.custom.bean.CustomAttachment;
import com.pelridor.xchat_core.im.custom.bean.OpenRoomNotiAttachment;

import java.util.ArrayList;

public class NimMiddleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            // A missing extra gives null here, and the next check covers that case as well as an
            // empty list.
            ArrayList<IMMessage> imMessages = (ArrayList<IMMessage>) getIntent().getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
            if (imMessages != null && imMessages.size() > 0) {
                // 只处理最后一条
                IMMessage lastIMMessage = imMessages.get(imMessages.size() - 1);
                if (lastIMMessage.getMsgType() == MsgTypeEnum.custom) {
                    // The cast assumes that every custom message carries a CustomAttachment.
                    CustomAttachment customAttachment = (CustomAttachment) lastIMMessage.getAttachment();
                    // 6: 开房通知
                    if (customAttachment.getFirst() == 6) {
                        OpenRoomNotiAttachment roomNotiAttachment = (OpenRoomNotiAttachment) customAttachment;
                        // A uid of zero or below gives no room to open, so nothing is launched.
                        if (roomNotiAttachment.getUid() > 0) {
                            AVRoomActivity.launch(NimMiddleActivity.this, roomNotiAttachment.getUid());
                        }
                    }
                }
            }
        }
        finish();
    }
}
