package com.pelridor.xchat_core.bean;

/**
 * One row of a ranking list: the user and the amount the ranking is ordered by.
 */
public class RankingInfo {

    private long uid;
    private long erbanNo;
    private String nick;
    private String avatar;
    private int gender;
    private int experLevel;
    private int charmLevel;
    /** The ranked amount (gold spent or charm received in the period). */
    private long totalNum;

    public long getUid() {
        return uid;
    }

    public long getErbanNo() {
        return erbanNo;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getGender() {
        return gender;
    }

    public int getExperLevel() {
        return experLevel;
    }

    public int getCharmLevel() {
        return charmLevel;
    }

    public long getTotalNum() {
        return totalNum;
    }
}
