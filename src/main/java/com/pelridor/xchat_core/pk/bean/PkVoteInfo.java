package com.pelridor.xchat_core.pk.bean;

import java.io.Serializable;

/**
 * A one-to-one PK between two mic users (uid against pkUid), as the history lists it; saving it
 * again, with opUid set to the one who asks, starts a new round.
 */
public class PkVoteInfo implements Serializable {

    private long id;
    private long roomId;
    private long uid;
    private String nick;
    private String avatar;
    private int voteCount;
    private long pkUid;
    private String pkNick;
    private String pkAvatar;
    private int pkVoteCount;
    private int pkType;
    /** The round's length in seconds. */
    private int duration;
    private long opUid;
    private long createTime;

    public long getId() {
        return id;
    }

    public long getRoomId() {
        return roomId;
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

    public int getVoteCount() {
        return voteCount;
    }

    public long getPkUid() {
        return pkUid;
    }

    public String getPkNick() {
        return pkNick;
    }

    public String getPkAvatar() {
        return pkAvatar;
    }

    public int getPkVoteCount() {
        return pkVoteCount;
    }

    public int getPkType() {
        return pkType;
    }

    public int getDuration() {
        return duration;
    }

    public long getOpUid() {
        return opUid;
    }

    public void setOpUid(long opUid) {
        this.opUid = opUid;
    }

    public long getCreateTime() {
        return createTime;
    }
}
