package com.pelridor.xchat_core.im.custom.bean;

/**
 * A P2P invitation to a fan to come to a room (first 20): uid is the room's owner, nick and avatar
 * those of the inviter.
 */
public class ShareFansAttachment extends CustomAttachment {

    private long uid;
    private String nick;
    private String avatar;

    public ShareFansAttachment(long uid, String nick, String avatar) {
        super(20, 20);
        this.uid = uid;
        this.nick = nick;
        this.avatar = avatar;
    }

    public long getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }
}
