package com.pelridor.xchat_core.bean;

/**
 * A user's wealth (exper) and charm levels, as the grade-rule page shows them.
 */
public class UserLevelInfo {

    private long uid;
    private String avatar;
    private int experLevel;
    private int charmLevel;
    /** The points of each level and the points its next level takes. */
    private long experNum;
    private long experNextNum;
    private long charmNum;
    private long charmNextNum;

    public long getUid() {
        return uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getExperLevel() {
        return experLevel;
    }

    public int getCharmLevel() {
        return charmLevel;
    }

    public long getExperNum() {
        return experNum;
    }

    public long getExperNextNum() {
        return experNextNum;
    }

    public long getCharmNum() {
        return charmNum;
    }

    public long getCharmNextNum() {
        return charmNextNum;
    }
}
