/*
 * A read-only record of one union member as listed by IUnionMemberView; it has getters only and no
 * range checks on gender or roleStatus.
 */
package com.pelridor.xchat_core.union.bean;

/**
 * A union member. roleStatus 1 is the president.
 */
public class MemberListBean {

    private long uid;
    private String nick;
    private String avatar;
    private int gender;
    private int roleStatus;

    public long getUid() {
        return uid;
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

    public int getRoleStatus() {
        return roleStatus;
    }
}
