package com.talvevex.twxq.room.gift.util;

import android.content.Context;

/**
 * dp to pixels for the gift panel's views.
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    /** dp in pixels on this screen, rounded to the nearest pixel. */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
