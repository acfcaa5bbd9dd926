package com.pelridor.xchat_core.find.family.bean;

import com.pelridor.xchat_core.find.family.FamilyInfo;

import java.util.List;

/**
 * One page of the family ranking, with the signed-in user's own family (familyTeam, null when the
 * user is in none).
 */
public class FamilyListInfo {

    private List<FamilyInfo> familyList;
    private FamilyInfo familyTeam;

    public List<FamilyInfo> getFamilyList() {
        return familyList;
    }

    public FamilyInfo getFamilyTeam() {
        return familyTeam;
    }
}
