package com.pelridor.xchat_core.room.queue.bean;

/**
 * A member on a mic as the gift panel lists them: who, on which position, and whether it is the
 * room's owner.
 */
public class MicMemberInfo {

    private long uid;
    private String nick;
    private String avatar;
    private int micPosition;
    private boolean isRoomOwnner;
    /** Picked as a receiver in the gift panel. */
    private boolean select;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getMicPosition() {
        return micPosition;
    }

    public void setMicPosition(int micPosition) {
        this.micPosition = micPosition;
    }

    public boolean isRoomOwnner() {
        return isRoomOwnner;
    }

    public void setRoomOwnner(boolean roomOwnner) {
        isRoomOwnner = roomOwnner;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
