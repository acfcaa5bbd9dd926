package com.pelridor.xchat_core.im.custom.bean;

/**
 * A P2P notice that someone opened their room (first 6): uid is the room's owner.
 */
public class OpenRoomNotiAttachment extends CustomAttachment {

    private long uid;

    public long getUid() {
        return uid;
    }
}
