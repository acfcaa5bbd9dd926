package com.pelridor.xchat_core.pk.bean;

import java.io.Serializable;

/**
 * One contestant of a multi-person PK: who, the score (votes or gift value) and whether they won.
 */
public class MultiplePkSingleUserInfo implements Serializable {

    private long uid;
    private String nick;
    private String avatar;
    private int voteCount;
    /** 1 for the winner, 0 otherwise. */
    private int isWinner;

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

    public int getIsWinner() {
        return isWinner;
    }
}
