package com.pelridor.xchat_core.user;

import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreProxy;

/**
 * Users' profiles: loads them from the server, keeps the ones loaded, and completes the profile of
 * the current user after registering. Results reach {@link IUserClient}.
 */
public interface IUserCore extends CoreProxy {

    /**
     * Loads the user's profile; the answer comes as onRequestUserInfo, and for the current user
     * also as onCurrentUserInfoUpdate (or onCurrentUserInfoUpdateFail).
     */
    void requestUserInfo(long uid);

    /**
     * The kept profile of the user, or null; when there is none yet it is requested.
     */
    UserInfo getCacheUserInfoByUid(long uid);

    /**
     * The kept profile of the user, or null; with refresh (or when there is none) it is requested
     * again.
     */
    UserInfo getCacheUserInfoByUid(long uid, boolean refresh);

    /**
     * The profile of the current user as last loaded, or null.
     */
    UserInfo getCacheLoginUserInfo();

    /**
     * Sends the profile form of a new user; answers onCurrentUserInfoComplete or
     * onCurrentUserInfoCompleteFaith.
     */
    void requestCompleteUserInfo(UserInfo userInfo, String linkedCname, String targetUid, String roomUid);

    /**
     * Skips the profile form: the server completes the profile with defaults; answers as
     * requestCompleteUserInfo.
     */
    void requestJumpCompleteUserInfo(UserInfo userInfo, String linkedCname, String targetUid, String roomUid);
}
