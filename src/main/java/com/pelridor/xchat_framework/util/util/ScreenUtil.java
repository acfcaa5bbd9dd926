package com.pelridor.xchat_framework.util.util;

import android.content.Context;

/**
 * Same measures as ScreenUtil2.
 */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return ScreenUtil2.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return ScreenUtil2.getScreenHeight(context);
    }

    public static int dpToPx(Context context, float dp) {
        return ScreenUtil2.dip2px(context, dp);
    }
}
