package com.pelridor.xchat_core.user;

import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreProxy;

/**
 * The local store of the profiles loaded so far, keyed by uid.
 */
public interface IUserDbCore extends CoreProxy {

    void saveDetailUserInfo(UserInfo userInfo);

    /** The stored profile, or null. */
    UserInfo queryDetailUserInfo(long uid);

    /** Stores the user's new phone number. */
    void updatePhone(UserInfo userInfo, String phone);

    void clear();
}
