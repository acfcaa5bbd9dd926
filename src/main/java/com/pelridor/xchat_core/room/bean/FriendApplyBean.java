/*
 * Holds a pending application as a Serializable value that can travel whole between components.
 * Each field is set once by the constructor and only read afterwards, since there are no setters.
 */
package com.pelridor.xchat_core.room.bean;

import java.io.Serializable;

/**
 * A best-friend application waiting for the user's answer: who sent it (with which gift) in
 * which room.
 */
public class FriendApplyBean implements Serializable {

    private long sendUid;
    private String sendNick;
    private String sendAvatar;
    private int giftId;
    private String giftName;
    private long roomId;

    /**
     * Arguments come in the same order that FriendApplyDetailInfo.convertFriendApplyBean passes
     * its fields. A null nick, avatar or gift name is stored as given.
     */
    public FriendApplyBean(long sendUid, String sendNick, String sendAvatar, int giftId, String giftName, long roomId) {
        this.sendUid = sendUid;
        this.sendNick = sendNick;
        this.sendAvatar = sendAvatar;
        this.giftId = giftId;
        this.giftName = giftName;
        this.roomId = roomId;
    }

    public long getSendUid() {
        return sendUid;
    }

    public String getSendNick() {
        return sendNick;
    }

    public String getSendAvatar() {
        return sendAvatar;
    }

    public int getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public long getRoomId() {
        return roomId;
    }
}
