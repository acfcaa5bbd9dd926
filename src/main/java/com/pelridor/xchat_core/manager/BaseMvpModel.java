package com.pelridor.xchat_core.manager;

import com.pelridor.erban.libcommon.net.http.HttpClient;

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
}
