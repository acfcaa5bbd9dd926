/*
 * Stores one int in app preferences so callers can record, and later read back, which kind of chat
 * room was entered; each set is also logged.
 */
package com.pelridor.xchat_core.room.publicchatroom;

import android.content.Context;

import com.netease.nim.uikit.common.util.log.LogUtil;
import com.pelridor.xchat_framework.util.util.PrefsUtils;

public class ChatRoomEnterCache {
    public static final String chatRoomType = "chatRoomType";
    public static final int isInPublicRoom = 1;

    public static void setType(Context context, int type) {
        LogUtil.d("incomingChatObserver5", "" + type);
        PrefsUtils.put(context, ChatRoomEnterCache.chatRoomType, Integer.valueOf(type));
    }

    public static int getType(Context context) {
        // Falls back to 0 when nothing is stored, which differs from the isInPublicRoom value of
        // 1.
        return (Integer) PrefsUtils.get(context, ChatRoomEnterCache.chatRoomType, 0);
    }
}
