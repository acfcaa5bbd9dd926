// Stand-in for SVGAPlayer-Android 2.x (com.opensource.svgaplayer), which is not served: a plain player view that keeps its state (animating, loops, clearsAfterStop) and times its callbacks from the animation's frame count and rate; it draws nothing.
package com.opensource.svgaplayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/**
 * Plays the {@link SVGADrawable} set as its image. With {@code loops > 0} it runs loops x frames / fps seconds,
 * reporting each frame to {@link SVGACallback#onStep}, each new loop to {@link SVGACallback#onRepeat} and the end to
 * {@link SVGACallback#onFinished}, after which it stops (clearing the frame when {@code clearsAfterStop}). With
 * {@code loops <= 0} (the default) it plays until stopped, and only its animating state is kept.
 */
public class SVGAImageView extends ImageView {

    private int loops = 0;
    private boolean clearsAfterStop = true;
    private SVGACallback callback;
    private boolean animating;
    private ValueAnimator animator;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getLoops() {
        return loops;
    }

    /** How many times the animation plays; 0 or less: until stopped. */
    public void setLoops(int loops) {
        this.loops = loops;
    }

    public boolean getClearsAfterStop() {
        return clearsAfterStop;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public SVGACallback getCallback() {
        return callback;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public boolean isAnimating() {
        return animating;
    }

    /** Starts playing the SVGADrawable set as the image from its first frame; without one, does nothing. */
    public void startAnimation() {
        final SVGADrawable drawable = svgaDrawable();
        if (drawable == null) {
            return;
        }
        cancelAnimator();
        drawable.setCleared(false);
        drawable.setCurrentFrame(0);
        animating = true;
        if (loops <= 0) {
            return;
        }
        final int frames = Math.max(1, drawable.getVideoItem().getFrames());
        int fps = drawable.getVideoItem().getFPS();
        final ValueAnimator loop = ValueAnimator.ofInt(0, frames - 1);
        loop.setDuration(drawable.getVideoItem().getFrames() * 1000L / fps);
        loop.setRepeatCount(loops - 1);
        loop.setInterpolator(new LinearInterpolator());
        loop.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int frame = (Integer) animation.getAnimatedValue();
                drawable.setCurrentFrame(frame);
                if (callback != null) {
                    callback.onStep(frame, (frame + 1) / (double) frames);
                }
            }
        });
        loop.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (callback != null) {
                    callback.onRepeat();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled || animator != loop) {
                    return;
                }
                animator = null;
                animating = false;
                drawable.setCleared(clearsAfterStop);
                if (callback != null) {
                    callback.onFinished();
                }
            }
        });
        animator = loop;
        loop.start();
    }

    /** Stops playing; the frame is cleared when clearsAfterStop is set. */
    public void stopAnimation() {
        stopAnimation(clearsAfterStop);
    }

    /** Stops playing and, when {@code clear}, clears the frame. No callback is called. */
    public void stopAnimation(boolean clear) {
        cancelAnimator();
        animating = false;
        SVGADrawable drawable = svgaDrawable();
        if (drawable != null) {
            drawable.setCleared(clear);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation(true);
    }

    private void cancelAnimator() {
        ValueAnimator running = animator;
        animator = null;
        if (running != null) {
            running.cancel();
        }
    }

    private SVGADrawable svgaDrawable() {
        Drawable drawable = getDrawable();
        return drawable instanceof SVGADrawable ? (SVGADrawable) drawable : null;
    }
}
