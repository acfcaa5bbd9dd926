/*
 * Contract for an animator that is given a frame, draws it and controls playback.
 */
package com.talvevex.twxq.ui.praise.animation;

import android.graphics.Canvas;

public interface PraiseAnimator {

    void setFrame(PraiseFrame frame);

    void draw(Canvas canvas);

    void start();

    void stop();

    void reset();
}
