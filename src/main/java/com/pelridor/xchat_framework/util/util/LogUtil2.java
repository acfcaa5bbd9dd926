package com.pelridor.xchat_framework.util.util;

import android.util.Log;

/**
 * Debug-level messages to logcat.
 */
public class LogUtil2 {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }
}
