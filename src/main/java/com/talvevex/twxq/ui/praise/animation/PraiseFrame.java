/*
 * One animation frame that draws itself for a given time and reports when it has finished.
 */
package com.talvevex.twxq.ui.praise.animation;

import android.graphics.Canvas;

public interface PraiseFrame {

    void drawFrame(Canvas canvas, long currentTime);

    boolean isFinished();
}
