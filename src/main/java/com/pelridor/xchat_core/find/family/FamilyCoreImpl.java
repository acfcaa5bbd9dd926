/*
 * Holds two in-memory slots, the user's own family and a family passed between screens. Each
 * setter replaces its slot whole, and nothing is saved beyond the process.
 */
package com.pelridor.xchat_core.find.family;

import com.pelridor.xchat_framework.coremanager.BaseCore;

/**
 * Holds the family state that several family screens share.
 */
public class FamilyCoreImpl extends BaseCore implements IFamilyCore {

    private FamilyInfo familyInfo;
    private FamilyInfo cacheInfo;

    @Override
    public FamilyInfo getFamilyInfo() {
        return familyInfo;
    }

    @Override
    public void setFamilyInfo(FamilyInfo familyInfo) {
        this.familyInfo = familyInfo;
    }

    @Override
    public boolean checkIsMyFamily(FamilyInfo info) {
        // This is false when either side is null, so a user with no family never matches.
        // Otherwise, equal familyIds (for example 12 and 12) match even if other fields differ.
        return info != null && familyInfo != null && info.getFamilyId() == familyInfo.getFamilyId();
    }

    @Override
    public void setCacheInfo(FamilyInfo info) {
        this.cacheInfo = info;
    }

    @Override
    public FamilyInfo getCacheInfo() {
        return cacheInfo;
    }
}
