package com.pelridor.xchat_core.room.bean;

/**
 * A pending best-friend application as the server lists it.
 */
public class FriendApplyDetailInfo {

    private long sendUid;
    private String sendNick;
    private String sendAvatar;
    private int giftId;
    private String giftName;
    private long roomId;

    public FriendApplyBean convertFriendApplyBean() {
        return new FriendApplyBean(sendUid, sendNick, sendAvatar, giftId, giftName, roomId);
    }
}
