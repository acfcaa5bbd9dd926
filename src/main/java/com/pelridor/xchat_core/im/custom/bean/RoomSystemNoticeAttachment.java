package com.pelridor.xchat_core.im.custom.bean;

/**
 * A notice to the room about a change of its settings (first 9): second 153 the public screen was
 * opened, 154 closed, 155/156 gift effects on/off, 157/158 car effects on/off; uid made the change.
 */
public class RoomSystemNoticeAttachment extends IMCustomAttachment {

    private long uid;
    private int micPosition;

    public RoomSystemNoticeAttachment(int second, long uid, int micPosition) {
        super(9, second);
        this.uid = uid;
        this.micPosition = micPosition;
    }

    public long getUid() {
        return uid;
    }

    public int getMicPosition() {
        return micPosition;
    }
}
