package com.pelridor.xchat_core.manager;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.http_image.http.RequestParams;

import java.util.Map;

/**
 * Base of the models: plain GET and POST requests through {@link HttpClient}; the callback's type
 * argument is what the reply is parsed into.
 */
public class BaseMvpModel {

    protected void getRequest(String url, Map<String, String> params, HttpClient.ResponseCallback<?> callback) {
        HttpClient.getInstance().get(url, params, callback);
    }

    protected void postRequest(String url, Map<String, String> params, HttpClient.ResponseCallback<?> callback) {
        HttpClient.getInstance().post(url, params, callback);
    }

    /**
     * New parameters holding the signed-in user's uid and ticket.
     */
    protected Map<String, String> authParams() {
        Map<String, String> params = RequestParams.create();
        params.put("uid", String.valueOf(CoreManager2.getCore(IAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreManager2.getCore(IAuthCore.class).getTicket());
        return params;
    }
}
