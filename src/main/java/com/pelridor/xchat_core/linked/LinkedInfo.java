package com.pelridor.xchat_core.linked;

import java.io.Serializable;

/**
 * What a LinkedME deep link carried into the app: the channel it was shared on, the room it
 * points at and the user who shared it (Strings, as the link's parameters are).
 */
public class LinkedInfo implements Serializable {

    private String channel;
    private String roomUid;
    private String uid;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getRoomUid() {
        return roomUid;
    }

    public void setRoomUid(String roomUid) {
        this.roomUid = roomUid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
