/*
 * Static helpers that convert dp to pixels using the default display's density and read the screen
 * width in pixels.
 */
package com.pelridor.erban.libcommon.tinderstack.display;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * @Description : 显示工具类
 */


public class DisplayUtils {
    public static int dpToPx(Context context, int dp) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // Adds 0.5 before truncating in order to round: 3dp at density 1.5 gives 4.5 + 0.5 = 5px.
        int px = (int) (dp * displayMetrics.density + 0.5f);
        return px;
    }

    /**
     * Casts the context to Activity, so any other context type throws ClassCastException.
     */
    public static int getScreenWidth(Context context) {
        Point size = new Point();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getSize(size);
        return size.x;
    }

}
