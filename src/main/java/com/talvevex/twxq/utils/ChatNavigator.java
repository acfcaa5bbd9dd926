/*
 * Opens chat screens through NimUIKit: private sessions by account string or numeric id, and team
 * sessions by team id, optionally carrying a message to forward. The string-based private entry
 * returns without opening anything when the target is the signed-in user, comparing the auth
 * core's current uid as text. The numeric-id entry first checks the local user-info cache. On a
 * miss it fetches the profile remotely and opens the session only when the result code is 200;
 * otherwise it shows a toast.
 */
package com.talvevex.twxq.utils;

import android.content.Context;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.util.util.ToastUtil;

/**
 * 聊天跳转工具
 */
public class ChatNavigator {

    /**
     * Has an empty body, so calling it has no effect.
     */
    public static void initialize() {

    }

    /**
     * 打开私聊界面
     */
    public static void startPrivateChat(Context context, String uid) {
        startPrivateChatWithMessage(context, uid, null);
    }

    /**
     * 打开私聊界面并转发消息
     */
    public static void startPrivateChatWithMessage(Context context, String uid, IMMessage message) {
        // 和自己聊天不用跳转
        if (String.valueOf(CoreManager2.getCore(IAuthCore.class).getCurrentUid()).equals(uid)) {
            return;
        }
        NimUIKit.startP2PSession(context, uid, message);
    }

    /**
     * 打开群聊天界面
     */
    public static void startTeamChat(Context context, String tid) {
        startTeamChatWithMessage(context, tid, null);
    }

    /**
     * 打开群聊天界面并转发消息
     */
    public static void startTeamChatWithMessage(Context context, String tid, IMMessage message) {
        NimUIKit.startTeamSession(context, tid, message);
    }

    public static void startPrivateChatById(Context context, long userId) {
        // The id becomes the account string through userId + "", so 42 becomes "42". A cache hit
        // opens the session at once; a miss waits for a remote lookup first.
        if (NimUserInfoCache.getInstance().getUserInfo(userId + "") == null) {
            NimUserInfoCache.getInstance().getUserInfoFromRemote(userId + "", new RequestCallbackWrapper () {
                @Override
                public void onResult(int code, Object result, Throwable exception) {
                    handleUserInfoResult(code, (NimUserInfo) result, exception);
                }

                //处理用户信息的结果
                private void handleUserInfoResult(int code, NimUserInfo userInfo, Throwable exception) {
                    // Only code 200 opens the session; any other code, including a failure that
                    // carries an exception, shows the failure toast instead.
                    if (code == 200) {
                        NimUIKit.startP2PSession(context, userId + "");
                    } else {
                        ToastUtil.show("进入私聊失败！");
                    }
                }
            });
        } else {
            NimUIKit.startP2PSession(context, userId + "");
        }
    }
}
