/*
 * Every method ends in show(Context, String, int); the one-argument variants pass a null context
 * and differ only in duration, short or long.
 */
package com.pelridor.xchat_framework.util.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.pelridor.xchat_framework.util.config.BasicConfig;

/**
 * Shows android.widget.Toast messages with the application context; calls from other threads are
 * posted to the main thread. Empty messages show nothing.
 */
public class ToastUtil {

    /**
     * Created once on the main looper, so posted toasts run on the UI thread whatever thread calls
     * show.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void show(final Context context, final String msg, final int duration) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // A given context is narrowed to its application context; a null one falls back to
        // BasicConfig's stored app context.
        final Context ctx = context != null ? context.getApplicationContext() : BasicConfig.INSTANCE.getAppContext();
        // Comparing loopers tells whether this is the main thread; on any other thread the toast
        // is posted instead of shown directly.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(ctx, msg, duration).show();
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ctx, msg, duration).show();
                }
            });
        }
    }

    public static void show(String msg) {
        show(null, msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(String msg) {
        show(msg);
    }

    public static void showMessage(String msg) {
        show(msg);
    }

    public static void showError(String msg) {
        show(msg);
    }

    public static void showFailure(String msg) {
        show(msg);
    }

    public static void showSuccessToast(String msg) {
        show(msg);
    }

    public static void showLong(String msg) {
        show(null, msg, Toast.LENGTH_LONG);
    }

    public static void showLongToast(String msg) {
        showLong(msg);
    }
}
