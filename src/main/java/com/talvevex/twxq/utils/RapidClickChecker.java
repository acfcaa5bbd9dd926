package com.talvevex.twxq.utils;

/**
 * 防止快速重复点击：a click within MIN_INTERVAL of the last accepted click, anywhere in the app, is
 * rapid and should be dropped.
 */
public class RapidClickChecker {

    private static final long MIN_INTERVAL = 500;

    private static long lastClickTime;

    /**
     * True when the previous accepted click was less than MIN_INTERVAL ms ago. Otherwise the click
     * is accepted and the interval starts again from now.
     */
    public static synchronized boolean isRapidClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime >= 0 && now - lastClickTime < MIN_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /** isRapidClick under the gift dialog's name. */
    public static boolean isFastClick() {
        return isRapidClick();
    }
}
