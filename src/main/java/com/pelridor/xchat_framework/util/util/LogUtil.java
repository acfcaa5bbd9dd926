package com.pelridor.xchat_framework.util.util;

/**
 * Same as LogUtil2.
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        LogUtil2.d(tag, msg);
    }
}
