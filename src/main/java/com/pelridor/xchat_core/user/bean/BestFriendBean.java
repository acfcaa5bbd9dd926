package com.pelridor.xchat_core.user.bean;

import java.io.Serializable;

/**
 * 挚友卡: one best friend of a user, or an empty slot in the grid. state 1 is a real friend;
 * the grid pads with 2 (open slot) and 3 (slot that needs an expansion card).
 */
public class BestFriendBean implements Serializable {

    private int state = 1;
    private long cardId;
    private long targetUid;
    private String name;
    private String avatar;
    private String friendTitle;
    /** 1 to 3, picks the card's colours. */
    private int friendLevel;
    private int companyLevel;
    private int currentExp;
    private int maxExp;
    /** When the two became best friends, in milliseconds. */
    private long createTime;
    /** Time spent together, in minutes. */
    private int companyTime;

    public BestFriendBean() {
    }

    public BestFriendBean(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public long getCardId() {
        return cardId;
    }

    public long getTargetUid() {
        return targetUid;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getFriendTitle() {
        return friendTitle;
    }

    public void setFriendTitle(String friendTitle) {
        this.friendTitle = friendTitle;
    }

    public int getFriendLevel() {
        return friendLevel;
    }

    public int getCompanyLevel() {
        return companyLevel;
    }

    public int getCurrentExp() {
        return currentExp;
    }

    public int getMaxExp() {
        return maxExp;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getCompanyTime() {
        return companyTime;
    }
}
