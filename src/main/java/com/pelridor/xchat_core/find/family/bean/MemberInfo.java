package com.pelridor.xchat_core.find.family.bean;

/**
 * A family member. roleStatus: 1 族长, 2 副族长, 3 成员. check is the member permission that
 * updateMemberPermission switches.
 */
public class MemberInfo {

    private long uid;
    private String nick;
    private String avatar;
    private int roleStatus;
    private boolean check;

    public long getUid() {
        return uid;
    }

    public String getNike() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getRoleStatus() {
        return roleStatus;
    }

    public boolean isCheck() {
        return check;
    }
}
