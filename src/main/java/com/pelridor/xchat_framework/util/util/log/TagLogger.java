package com.pelridor.xchat_framework.util.util.log;

import android.util.Log;

/**
 * Logs to logcat. A tag that is not a String is replaced by its class's simple name, so callers
 * may pass themselves.
 */
public class TagLogger {

    private static String tagOf(Object tag) {
        if (tag instanceof String) {
            return (String) tag;
        }
        return tag == null ? "null" : tag.getClass().getSimpleName();
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void i(Object tag, String msg) {
        Log.i(tagOf(tag), String.valueOf(msg));
    }

    public static void e(Object tag, String msg, String detail) {
        Log.e(tagOf(tag), detail == null || detail.isEmpty() ? String.valueOf(msg) : msg + ": " + detail);
    }
}
