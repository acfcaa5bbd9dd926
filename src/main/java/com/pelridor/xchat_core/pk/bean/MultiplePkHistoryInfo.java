package com.pelridor.xchat_core.pk.bean;

import java.util.List;

/**
 * One finished multi-person PK of a room, as the history list shows it.
 */
public class MultiplePkHistoryInfo {

    private long id;
    private int pkType;
    private List<String> winnerAvatar;
    /** "yyyy-MM-dd HH:mm" */
    private String createTime;
    /** The PK's length in seconds. */
    private int expireSeconds;

    public long getId() {
        return id;
    }

    public int getPkType() {
        return pkType;
    }

    public List<String> getWinnerAvatar() {
        return winnerAvatar;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getExpireSeconds() {
        return expireSeconds;
    }
}
