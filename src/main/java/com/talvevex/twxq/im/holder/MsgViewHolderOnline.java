/*
 * Shows a room-opening notice as a line naming the room's owner, and a tap enters that owner's
 * room; both use the uid in the message's attachment.
 */
package com.talvevex.twxq.im.holder;

import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.pelridor.xchat_core.im.custom.bean.OpenRoomNotiAttachment;
import com.talvevex.twxq.room.AVRoomActivity;

/**
 * 开播通知（OpenRoomNotiAttachment）：someone opened their room; a tap enters that room.
 */
public class MsgViewHolderOnline extends TextMsgViewHolder {

    @Override
    protected String getDefaultText() {
        long uid = ((OpenRoomNotiAttachment) message.getAttachment()).getUid();
        NimUserInfo owner = NimUserInfoCache.getInstance().getUserInfo(String.valueOf(uid));
        // An owner missing from the NIM cache is shown as TA.
        return (owner == null ? "TA" : owner.getName()) + " 开播了，点击进入房间";
    }

    @Override
    protected void onItemClick() {
        long uid = ((OpenRoomNotiAttachment) message.getAttachment()).getUid();
        // A uid of 0 or below opens nothing.
        if (uid > 0) {
            AVRoomActivity.start(context, uid);
        }
    }
}
