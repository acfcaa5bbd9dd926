/*
 * Sends the account-binding screen's three server requests: ask for an SMS code, submit that code,
 * and remove a third-party link. Each method reads the current uid and ticket from the auth core
 * at call time and adds its own fields. It then passes the map and the caller's callback to the
 * shared HttpClient. The methods return nothing, so any result reaches the caller only through
 * that callback.
 */
package com.talvevex.twxq.ui.me.setting.account;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.manager.BaseMvpModel;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.http_image.http.RequestParams;

import java.util.Map;

public class BindingModel extends BaseMvpModel {

    public void sendSmsCode(HttpClient.ResponseCallback responseCallback) {
        Map<String, String> params = RequestParams.create();
        // Appending "" turns the uid into a string, because the parameter map holds only strings.
        params.put("uid", CoreManager2.getCore(IAuthCore.class).getCurrentUid() + "");
        params.put("ticket", CoreManager2.getCore(IAuthCore.class).getTicket());
        // This request is sent as a GET, while verifyCode and unbindThirdParty send POSTs.
        HttpClient.getInstance().get(UriProvider.sendSmsCode(), params, responseCallback);
    }

    public void verifyCode(String code, HttpClient.ResponseCallback responseCallback) {
        Map<String, String> params = RequestParams.create();
        params.put("uid", CoreManager2.getCore(IAuthCore.class).getCurrentUid() + "");
        // The code is put into the map exactly as passed in, with no check here for null or empty.
        params.put("code", code);
        params.put("ticket", CoreManager2.getCore(IAuthCore.class).getTicket());
        HttpClient.getInstance().post(UriProvider.verificationCode(), params, responseCallback);
    }

    public void unbindThirdParty(int type, HttpClient.ResponseCallback responseCallback){
        Map<String,String> params= RequestParams.create();
        String uid = CoreManager2.getCore(IAuthCore.class).getCurrentUid() + "";
        // The type is sent unchanged as a decimal string; for example, 2 becomes "2".
        params.put("type",String.valueOf(type));
        params.put("uid", uid);
        params.put("ticket", CoreManager2.getCore(IAuthCore.class).getTicket());
        HttpClient.getInstance().post(UriProvider.unbindingThird(),params,responseCallback);

    }
}
