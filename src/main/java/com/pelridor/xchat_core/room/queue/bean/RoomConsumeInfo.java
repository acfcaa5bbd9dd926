package com.pelridor.xchat_core.room.queue.bean;

/**
 * A line of the room's contribution or charm ranking: the user (ctrbUid) with their profile and
 * the gold they gave or got in the period.
 */
public class RoomConsumeInfo {

    private long ctrbUid;
    private long erbanNo;
    private String nick;
    private String avatar;
    private int gender;
    private int experLevel;
    private int charmLevel;
    private long sumGold;

    public long getCtrbUid() {
        return ctrbUid;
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

    public long getSumGold() {
        return sumGold;
    }
}
