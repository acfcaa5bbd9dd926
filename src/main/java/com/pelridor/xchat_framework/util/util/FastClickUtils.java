package com.pelridor.xchat_framework.util.util;

import android.os.SystemClock;

/**
 * Guards against double taps across the app.
 */
public class FastClickUtils {

    private static final long MIN_INTERVAL = 500;

    private static long lastClickTime;

    /**
     * True when the previous call came less than 500 ms ago; a call that returns false becomes
     * the new reference point.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
