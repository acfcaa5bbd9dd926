package com.pelridor.xchat_core.find.family.bean;

/**
 * An application to join a family. status: 0 未处理, 1 已同意, 2 已忽略, 3 the applicant has since
 * joined another family or left.
 */
public class ApplyMsgInfo {

    private long id;
    private long uid;
    private String nick;
    private String avatar;
    private int level;
    private int status;

    public long getId() {
        return id;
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

    public int getLevel() {
        return level;
    }

    public int getStatus() {
        return status;
    }
}
