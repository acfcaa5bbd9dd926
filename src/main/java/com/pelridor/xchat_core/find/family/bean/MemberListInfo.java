package com.pelridor.xchat_core.find.family.bean;

import java.util.List;

/**
 * One page of a family's members and how many members it has in all.
 */
public class MemberListInfo {

    private int count;
    private List<MemberInfo> familyUsersDTOS;

    public int getCount() {
        return count;
    }

    public List<MemberInfo> getFamilyUsersDTOS() {
        return familyUsersDTOS;
    }
}
