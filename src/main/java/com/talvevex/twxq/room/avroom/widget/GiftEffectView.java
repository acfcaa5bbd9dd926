package com.talvevex.twxq.room.avroom.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.talvevex.twxq.utils.ImageLoader2;
import com.pelridor.xchat_framework.util.SvgaUtils;

import java.util.LinkedList;

/**
 * The full-screen effects over the room: gift, lucky-gift and best-friend animations (SVGA, played
 * once each, one after another) and a member's car as they come in (an SVGA car plays with the
 * others; a picture drives across the screen).
 */
public class GiftEffectView extends FrameLayout {

    private static final long CAR_DURATION = 3000;
    /** An effect that hasn't finished by then (e.g. it failed to load) gives way to the next. */
    private static final long MAX_EFFECT_TIME = 15000;

    private final SVGAImageView svgaView;
    private final ImageView carImage;
    /** The SVGA URLs waiting for the one playing to finish. */
    private final LinkedList<String> svgaQueue = new LinkedList<>();
    private boolean playing;
    private ObjectAnimator carAnimator;
    private final Runnable skipEffect = new Runnable() {
        @Override
        public void run() {
            playing = false;
            SvgaUtils.clear(svgaView);
            playNext();
        }
    };

    public GiftEffectView(Context context) {
        this(context, null);
    }

    public GiftEffectView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftEffectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(false);
        svgaView = new SVGAImageView(context);
        svgaView.setLoops(1);
        svgaView.setClearsAfterStop(true);
        svgaView.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                removeCallbacks(skipEffect);
                playing = false;
                playNext();
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onStep(int frame, double percentage) {
            }
        });
        addView(svgaView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        carImage = new ImageView(context);
        carImage.setVisibility(GONE);
        int carSize = (int) (160 * getResources().getDisplayMetrics().density);
        addView(carImage, new LayoutParams(carSize, carSize, Gravity.CENTER_VERTICAL));
    }

    /** A member's car: an SVGA plays as an effect, a picture drives across the screen. */
    public void showCarAnimation(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (isSvga(url)) {
            enqueue(url);
            return;
        }
        if (carAnimator != null) {
            carAnimator.cancel();
        }
        ImageLoader2.loadImage(getContext(), url, carImage);
        carImage.setVisibility(VISIBLE);
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        carAnimator = ObjectAnimator.ofFloat(carImage, "translationX", width, -width / 2f);
        carAnimator.setDuration(CAR_DURATION);
        carAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                carImage.setVisibility(GONE);
                carImage.setImageDrawable(null);
            }
        });
        carAnimator.start();
    }

    /** A lucky gift's effect. */
    public void showLuckyAnimation(String url) {
        enqueue(url);
    }

    /** The effect of a best-friend (挚友) gift. */
    public void showBestFriendAnimation(String url) {
        enqueue(url);
    }

    /** A gift's effect. */
    public void showGiftAnimation(String url) {
        enqueue(url);
    }

    /** showCarAnimation, showLuckyAnimation and showBestFriendAnimation under the party page's names. */
    public void showCarImage(String url) {
        showCarAnimation(url);
    }

    public void showSvga(String url) {
        showLuckyAnimation(url);
    }

    public void showBestFriendSvga(String url) {
        showBestFriendAnimation(url);
    }

    /** Stops the effects and drops those waiting. */
    public void release() {
        removeCallbacks(skipEffect);
        svgaQueue.clear();
        playing = false;
        SvgaUtils.clear(svgaView);
        if (carAnimator != null) {
            carAnimator.cancel();
            carAnimator = null;
        }
        carImage.setVisibility(GONE);
    }

    private static boolean isSvga(String url) {
        int query = url.indexOf('?');
        String path = query >= 0 ? url.substring(0, query) : url;
        return path.toLowerCase().endsWith(".svga");
    }

    private void enqueue(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        svgaQueue.add(url);
        if (!playing) {
            playNext();
        }
    }

    private void playNext() {
        String next = svgaQueue.poll();
        if (next == null) {
            return;
        }
        playing = true;
        removeCallbacks(skipEffect);
        postDelayed(skipEffect, MAX_EFFECT_TIME);
        SvgaUtils.play(getContext(), svgaView, next);
    }
}
