/*
 * Builds the phone-code and third-party binding requests for the signed-in user and sends them
 * through the shared HttpClient. Each method starts from RequestParams.getDefaultParams(), adds
 * the current uid and ticket read from the IAuthCore instance held by CoreManager2, then adds its
 * own fields and passes the map with the caller's callback. Results reach the caller only through
 * that callback. The class keeps no fields, so every call stands alone.
 */
package com.talvevex.twxq.ui.me.withdraw.model;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.manager.BaseMvpModel;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.http_image.http.RequestParams;

import java.util.Map;

public class AccountBindModel extends BaseMvpModel {

    /**
     * 发送验证码
     */
    public void sendSmsCode(final HttpClient.ResponseCallback callback) {
        // No phone number is passed here, only the identity fields, and the request goes out as a
        // GET.
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", String.valueOf(CoreManager2.getCore(IAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreManager2.getCore(IAuthCore.class).getTicket());
        HttpClient.getInstance().doGetRequest(UriProvider.sendSmsCode(), params, callback);
    }

    /**
     * 验证验证码
     *
     * @param code     验证码
     */
    public void verifyCode(String code, final HttpClient.ResponseCallback callback) {
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", String.valueOf(CoreManager2.getCore(IAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreManager2.getCore(IAuthCore.class).getTicket());
        // The code string is put as given; a null or empty value is not checked in this method.
        params.put("code", code);
        HttpClient.getInstance().doPostRequest(UriProvider.verificationCode(), params, callback);
    }

    /**
     * 绑定第三方账号
     */
    public void bindThirdAccount(String accessToken, String openId, String unionId, int type, final HttpClient.ResponseCallback callback) {

        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", String.valueOf(CoreManager2.getCore(IAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreManager2.getCore(IAuthCore.class).getTicket());
        params.put("accessToken", accessToken);
        params.put("openId", openId);
        params.put("unionId", unionId);
        // The int type is sent as decimal text, so 2 becomes "2"; the token and ids are put
        // unchecked.
        params.put("type", String.valueOf(type));
        HttpClient.getInstance().doPostRequest(UriProvider.bindingThird(), params, callback);
    }
}
