// Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk): the pending answer of a service call.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

/**
 * The stand-in does a call's work at once and keeps its outcome; the callback is called on the main
 * thread, as the SDK calls it, whether it is set before or after the outcome is known.
 */
public class InvocationFuture<T> {

    private static Handler mainHandler;

    private boolean done;
    private int code;
    private T result;
    private RequestCallback<T> callback;

    public static <T> InvocationFuture<T> success(T result) {
        InvocationFuture<T> future = new InvocationFuture<>();
        future.done = true;
        future.code = 200;
        future.result = result;
        return future;
    }

    public static <T> InvocationFuture<T> failure(int code) {
        InvocationFuture<T> future = new InvocationFuture<>();
        future.done = true;
        future.code = code;
        return future;
    }

    public void setCallback(RequestCallback<T> callback) {
        this.callback = callback;
        if (done && callback != null) {
            deliver();
        }
    }

    private void deliver() {
        final RequestCallback<T> cb = callback;
        final int c = code;
        final T r = result;
        post(new Runnable() {
            @Override
            public void run() {
                if (c == 200) {
                    cb.onSuccess(r);
                } else {
                    cb.onFailed(c);
                }
            }
        });
    }

    /** Runs the task on the main thread, after the current one. */
    public static synchronized void post(Runnable task) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(task);
    }
}
