/*
 * Callback contract reporting either a typed success result or a failure code with message.
 */
package com.pelridor.erban.libcommon.callback;

public interface ResultCallback<T> {
    void onSuccess(T t);
    void onFail(int code, String msg);
}
