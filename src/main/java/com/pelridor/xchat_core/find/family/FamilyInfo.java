package com.pelridor.xchat_core.find.family;

import com.pelridor.xchat_core.find.family.bean.MemberInfo;

import java.util.List;

/**
 * 家族信息. roleStatus is the signed-in user's role in this family: 1 族长, 2 副族长, 3 成员, 0 none.
 * verification 1 means applications wait for review, 0 that they are accepted at once.
 */
public class FamilyInfo {

    private int familyId;
    private String familyName;
    private String familyLogo;
    private String familyBg;
    private String familyNotice;
    private int member;
    private long prestige;
    private int roleStatus;
    private int verification;
    /** The first few members, for the avatars of the ranking row. */
    private List<MemberInfo> familyUsersDTOS;

    public int getFamilyId() {
        return familyId;
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getFamilyLogo() {
        return familyLogo;
    }

    public String getFamilyBg() {
        return familyBg;
    }

    public String getFamilyNotice() {
        return familyNotice;
    }

    public int getMember() {
        return member;
    }

    public long getPrestige() {
        return prestige;
    }

    public int getRoleStatus() {
        return roleStatus;
    }

    public int getVerification() {
        return verification;
    }

    public void setVerification(int verification) {
        this.verification = verification;
    }

    public List<MemberInfo> getFamilyUsersDTOS() {
        return familyUsersDTOS;
    }
}
