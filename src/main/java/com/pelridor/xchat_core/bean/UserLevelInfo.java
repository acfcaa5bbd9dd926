package com.pelridor.xchat_core.bean;

/**
 * A user's wealth (exper) and charm levels, as the grade-rule page shows them.
 */
public class UserLevelInfo {

    private long uid;
    private String avatar;
    private int experLevel;
    private int charmLevel;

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
}
