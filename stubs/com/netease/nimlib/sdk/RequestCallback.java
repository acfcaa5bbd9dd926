// Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk): the answer of an asynchronous request.
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {

    void onSuccess(T result);

    /** code: NetEase's response code, e.g. 302 wrong token, 404 not found, 415 no connection to the service. */
    void onFailed(int code);

    void onException(Throwable exception);
}
