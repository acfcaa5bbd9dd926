/*
 * Draws twelve capsule-shaped dots around the centre of its bounds, each more opaque than the
 * last, and turns the ring in 30-degree steps. The animator drives onAnimationUpdate, which stores
 * a snapped angle in rotation and requests a redraw. draw applies that angle and reuses a cached
 * dot path until the bounds change.
 */
package com.scwang.smartrefresh.layout.drawable;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.drawable.PaintDrawable;

/**
 * 点状旋转 {12个}
 */
@SuppressWarnings("WeakerAccess")
public class RotatingDotsDrawable extends PaintDrawable implements ValueAnimator.AnimatorUpdateListener, Animatable {

    protected int lastWidth = 0;
    protected int lastHeight = 0;
    protected int rotation = 0;
    protected Path dotPath = new Path();
    /**
     * Runs from 30 to 3600 over 10 seconds and restarts forever, so the ring makes ten turns per
     * cycle, one each second, in 12 discrete steps.
     */
    protected ValueAnimator animator = ValueAnimator.ofInt(30, 3600);

    public RotatingDotsDrawable() {
        animator.setDuration(10000);
        animator.setInterpolator(null);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Integer division drops the remainder before multiplying back, e.g. 95 becomes 90, so the
        // ring jumps between dot positions instead of turning smoothly.
        rotation = (((Integer) animation.getAnimatedValue()) / 30) * 30;
        invalidateSelf();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {

        Rect bounds = getBounds();
        int width = bounds.width();
        int height = bounds.height();
        float radius = Math.max(1f, width / 22f);
        // Rebuilt only when the size changes: a capsule 6 radii long touching the right edge. For
        // example, width 220 gives radius 10, spanning x 160 to 220.
        if (lastWidth != width || lastHeight != height) {
            dotPath.reset();
            dotPath.addCircle(width - radius, height / 2f, radius, Path.Direction.CW);
            dotPath.addRect(width - 5 * radius, height / 2f - radius, width - radius, height / 2f + radius, Path.Direction.CW);
            dotPath.addCircle(width - 5 * radius, height / 2f, radius, Path.Direction.CW);
            lastWidth = width;
            lastHeight = height;
        }
        canvas.save();
        canvas.rotate(rotation, width / 2f, height / 2f);
        for (int i = 0; i < 12; i++) {
            mPaint.setAlpha(17 * (i + 5));
            canvas.rotate(30, width / 2f, height / 2f);
            canvas.drawPath(dotPath, mPaint);
        }
        canvas.restore();

    }

    @Override
    public void start() {
        if (!animator.isRunning()) {
            animator.addUpdateListener(this);
            animator.start();
        }
    }

    @Override
    public void stop() {
        if (animator.isRunning()) {
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }
}
