package com.talvevex.twxq.ui.me;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.manager.BaseMvpModel;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.Map;

/**
 * 我的: the requests of the Me screens (the account's phone, the profile and the album), all sent as
 * the signed-in user.
 */
public class MeRepository extends BaseMvpModel {

    /**
     * Confirms the account's own phone with the code sent to it (verifyId: that phone).
     */
    public void submitBind(String verifyId, String code, HttpClient.ResponseCallback<ServiceResult> callback) {
        Map<String, String> params = authParams();
        params.put("phone", verifyId);
        params.put("code", code);
        HttpClient.getInstance().post(UriProvider.verificationCode(), params, callback);
    }

    /**
     * Whether the account has a phone bound (the data is true or false).
     */
    public void queryAccountStatus(HttpClient.ResponseCallback<ServiceResult> callback) {
        HttpClient.getInstance().get(UriProvider.isPhone(), authParams(), callback);
    }

    /**
     * Changes the profile fields given (their server names, e.g. nick, gender, birth, userDesc).
     */
    public void updateUserInfo(Map<String, String> fields, HttpClient.ResponseCallback<ServiceResult> callback) {
        Map<String, String> params = authParams();
        params.putAll(fields);
        HttpClient.getInstance().post(UriProvider.updateUserInfo(), params, callback);
    }

    /**
     * Adds the uploaded photo (its address) to the album.
     */
    public void addPhoto(String photoUrl, HttpClient.ResponseCallback<ServiceResult> callback) {
        Map<String, String> params = authParams();
        params.put("photoStr", photoUrl);
        HttpClient.getInstance().post(UriProvider.addUserPhoto(), params, callback);
    }

    public void deletePhoto(long pid, HttpClient.ResponseCallback<ServiceResult> callback) {
        Map<String, String> params = authParams();
        params.put("pid", String.valueOf(pid));
        HttpClient.getInstance().post(UriProvider.deleteUserPhoto(), params, callback);
    }

}
