package com.pelridor.xchat_core.find.family;

import com.pelridor.xchat_framework.coremanager.CoreProxy;

/**
 * Keeps the signed-in user's own family and the family last opened from a list.
 */
public interface IFamilyCore extends CoreProxy {

    /**
     * The user's own family as last loaded, or null when the user is in none.
     */
    FamilyInfo getFamilyInfo();

    void setFamilyInfo(FamilyInfo familyInfo);

    /**
     * Whether info is the user's own family (same familyId).
     */
    boolean checkIsMyFamily(FamilyInfo info);

    /**
     * The family a screen is about to show.
     */
    void setCacheInfo(FamilyInfo info);

    FamilyInfo getCacheInfo();
}
