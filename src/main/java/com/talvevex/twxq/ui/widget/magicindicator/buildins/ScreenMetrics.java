/*
 * Static dp-to-pixel and screen-width helpers; the private constructor prevents instances.
 */
package com.talvevex.twxq.ui.widget.magicindicator.buildins;

import android.content.Context;

/**
 * Screen units for the tab strip.
 */
public final class ScreenMetrics {

    private ScreenMetrics() {
    }

    /**
     * Adding 0.5 before truncating rounds positive values to nearest: 3dp at density 1.5 is 4.5,
     * plus 0.5 gives 5. dpToPx and dip2px return the same value.
     */
    public static int dp2px(Context context, double dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5);
    }

    public static int dpToPx(Context context, double dpValue) {
        return dp2px(context, dpValue);
    }

    public static int dip2px(Context context, double dpValue) {
        return dp2px(context, dpValue);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
