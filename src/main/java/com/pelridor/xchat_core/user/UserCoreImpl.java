/*
 * Profiles arrive through requestUserInfo and completeUserInfo; each success is saved in
 * IUserDbCore before clients are told, and answers about the signed-in user also set
 * currentUserInfo. onLogin resets currentUserInfo and loads the new user's profile; onLogout
 * resets it and empties the store. getCacheUserInfoByUid returns what the store holds and starts a
 * load when there is nothing or a refresh is asked, so the fresh profile arrives later as a
 * callback, not as the return value.
 */
package com.pelridor.xchat_core.user;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.AccountInfo;
import com.pelridor.xchat_core.auth.IAuthClient;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.BaseCore;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.http.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.Map;

/**
 * Loads profiles from the server and keeps them in IUserDbCore. After each login it loads the
 * current user's profile; a profile without a nick means the user must complete it first
 * (onNeedCompleteInfo).
 */
public class UserCoreImpl extends BaseCore implements IUserCore {

    /**
     * Null after login or logout until the first answer for the signed-in user; its null state
     * decides in onUserInfo whether a missing nick triggers onNeedCompleteInfo.
     */
    private UserInfo currentUserInfo;

    public UserCoreImpl() {
        // Registers this core so its @CoreEvent methods receive IAuthClient login and logout
        // events.
        CoreManager.addClient(this);
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLogin(AccountInfo accountInfo) {
        // Clearing first makes the next answer for this user count as first in onUserInfo, so a
        // new account without a nick is asked to complete it.
        currentUserInfo = null;
        requestUserInfo(accountInfo.getUid());
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLogout() {
        currentUserInfo = null;
        db().clear();
    }

    private static IAuthCore auth() {
        return CoreManager.getCore(IAuthCore.class);
    }

    private static IUserDbCore db() {
        return CoreManager.getCore(IUserDbCore.class);
    }

    @Override
    public void requestUserInfo(final long uid) {
        Map<String, String> params = RequestParams.create();
        params.put("queryUid", String.valueOf(uid));
        params.put("uid", String.valueOf(auth().getCurrentUid()));
        params.put("ticket", auth().getTicket());
        HttpClient.getInstance().get(UriProvider.getUserInfo(), params, new HttpClient.ResponseCallback<ServiceResult<UserInfo>>() {
            @Override
            public void onResponse(ServiceResult<UserInfo> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    onUserInfo(response.getData());
                } else if (uid == auth().getCurrentUid()) {
                    notifyClients(IUserClient.class, "onCurrentUserInfoUpdateFail",
                            response == null ? "获取用户信息失败" : response.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                if (uid == auth().getCurrentUid()) {
                    notifyClients(IUserClient.class, "onCurrentUserInfoUpdateFail", "网络异常，请稍后重试");
                }
            }
        });
    }

    private void onUserInfo(UserInfo userInfo) {
        db().saveDetailUserInfo(userInfo);
        notifyClients(IUserClient.class, "onRequestUserInfo", userInfo);
        if (userInfo.getUid() == auth().getCurrentUid()) {
            // first is true only for the first successful answer since login or logout; for
            // example, after login a profile with an empty nick gives onNeedCompleteInfo, while
            // the same profile loaded again gives onCurrentUserInfoUpdate.
            boolean first = currentUserInfo == null;
            currentUserInfo = userInfo;
            if (first && (userInfo.getNick() == null || userInfo.getNick().isEmpty())) {
                notifyClients(IUserClient.class, "onNeedCompleteInfo");
            } else {
                notifyClients(IUserClient.class, "onCurrentUserInfoUpdate", userInfo);
            }
        }
    }

    @Override
    public UserInfo getCacheUserInfoByUid(long uid) {
        return getCacheUserInfoByUid(uid, false);
    }

    @Override
    public UserInfo getCacheUserInfoByUid(long uid, boolean refresh) {
        // Zero or negative uids return null without a request.
        if (uid <= 0) {
            return null;
        }
        UserInfo userInfo = db().queryDetailUserInfo(uid);
        if (userInfo == null || refresh) {
            requestUserInfo(uid);
        }
        return userInfo;
    }

    @Override
    public UserInfo getCacheLoginUserInfo() {
        // Before the first answer after login this falls back to the store's entry for the current
        // uid; with no signed-in user (uid 0 or less) currentUserInfo is returned as is.
        if (currentUserInfo == null && auth().getCurrentUid() > 0) {
            return db().queryDetailUserInfo(auth().getCurrentUid());
        }
        return currentUserInfo;
    }

    @Override
    public void requestCompleteUserInfo(UserInfo userInfo, String linkedCname, String targetUid, String roomUid) {
        Map<String, String> params = linkedParams(linkedCname, targetUid, roomUid);
        putIfSet(params, "nick", userInfo.getNick());
        putIfSet(params, "avatar", userInfo.getAvatar());
        // A gender of 0 or below is left out of the form.
        if (userInfo.getGender() > 0) {
            params.put("gender", String.valueOf(userInfo.getGender()));
        }
        putIfSet(params, "birth", userInfo.getBirthStr());
        putIfSet(params, "height", userInfo.getHeight());
        putIfSet(params, "weight", userInfo.getWeight());
        putIfSet(params, "hobby", userInfo.getHobby());
        // Hobby ids are joined with commas and no trailing one, for example [3, 8, 12] gives
        // "3,8,12"; an empty list sends an empty string and a null list sends no key.
        if (userInfo.getHobbyList() != null) {
            StringBuilder ids = new StringBuilder();
            for (Long id : userInfo.getHobbyList()) {
                ids.append(ids.length() == 0 ? "" : ",").append(id);
            }
            params.put("hobbyList", ids.toString());
        }
        completeUserInfo(UriProvider.completeUserInfo(), params);
    }

    @Override
    public void requestJumpCompleteUserInfo(UserInfo userInfo, String linkedCname, String targetUid, String roomUid) {
        // Skipping posts only the uid, ticket and optional link fields to a different endpoint;
        // the reply is handled exactly as for the full form.
        completeUserInfo(UriProvider.skipCompleteUserInfo(), linkedParams(linkedCname, targetUid, roomUid));
    }

    private Map<String, String> linkedParams(String linkedCname, String targetUid, String roomUid) {
        Map<String, String> params = RequestParams.create();
        params.put("uid", String.valueOf(auth().getCurrentUid()));
        params.put("ticket", auth().getTicket());
        // Link fields are added only when non-empty, so absent values leave their keys out instead
        // of sending empty strings.
        putIfSet(params, "linkedmeChannel", linkedCname);
        putIfSet(params, "shareUid", targetUid);
        putIfSet(params, "roomUid", roomUid);
        return params;
    }

    private static void putIfSet(Map<String, String> params, String key, String value) {
        if (value != null && !value.isEmpty()) {
            params.put(key, value);
        }
    }

    private void completeUserInfo(String url, Map<String, String> params) {
        HttpClient.getInstance().post(url, params, new HttpClient.ResponseCallback<ServiceResult<UserInfo>>() {
            @Override
            public void onResponse(ServiceResult<UserInfo> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    UserInfo userInfo = response.getData();
                    db().saveDetailUserInfo(userInfo);
                    // Setting currentUserInfo here means later answers in onUserInfo no longer
                    // count as first; clients get onCurrentUserInfoComplete and then
                    // onCurrentUserInfoUpdate.
                    currentUserInfo = userInfo;
                    notifyClients(IUserClient.class, "onCurrentUserInfoComplete", userInfo);
                    notifyClients(IUserClient.class, "onCurrentUserInfoUpdate", userInfo);
                } else {
                    notifyClients(IUserClient.class, "onCurrentUserInfoCompleteFaith",
                            response == null ? "提交失败" : response.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                notifyClients(IUserClient.class, "onCurrentUserInfoCompleteFaith", "网络异常，请稍后重试");
            }
        });
    }
}
