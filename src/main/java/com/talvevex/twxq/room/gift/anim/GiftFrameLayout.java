package com.talvevex.twxq.room.gift.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvevex.twxq.utils.ImageLoader2;

import java.util.Objects;

/**
 * One gift banner over the room: "sender 送给 receiver", the gift's picture and "xN". It comes in
 * with the factory's show animation and goes with its hide animation a few seconds later; the same
 * gift sent again by the same sender to the same receiver while it shows adds to its count with a
 * bounce and keeps it up.
 */
public class GiftFrameLayout extends FrameLayout {

    private static final long SHOW_TIME = 3000;

    private final LinearLayout content;
    private final TextView titleText;
    private final ImageView giftImage;
    private final TextView countText;
    private GiftAnimationFactory animationFactory;
    private boolean showing;
    private String key;
    private int count;

    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public GiftFrameLayout(Context context) {
        this(context, null);
    }

    public GiftFrameLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (8 * density);
        content.setPadding(padding, padding / 2, padding, padding / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0x66000000);
        background.setCornerRadius(20 * density);
        content.setBackground(background);

        titleText = new TextView(context);
        titleText.setTextColor(Color.WHITE);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        content.addView(titleText);

        giftImage = new ImageView(context);
        int giftSize = (int) (36 * density);
        content.addView(giftImage, new LinearLayout.LayoutParams(giftSize, giftSize));

        countText = new TextView(context);
        countText.setTextColor(Color.parseColor("#FFE400"));
        countText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        content.addView(countText);

        addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        content.setVisibility(INVISIBLE);
    }

    public void setAnimationFactory(GiftAnimationFactory animationFactory) {
        this.animationFactory = animationFactory;
    }

    /** Whether a banner is up. */
    public boolean isShowing() {
        return showing;
    }

    /** Whether this banner shows that same gift from that sender to that receiver now. */
    public boolean isSameGift(String senderNick, String targetNick, int giftId) {
        return showing && Objects.equals(key, keyOf(senderNick, targetNick, giftId));
    }

    /**
     * Shows num of the gift from senderNick to targetNick; for the gift this banner shows now, the
     * count goes up instead.
     */
    public void show(String senderNick, String targetNick, int giftId, String giftUrl, int num) {
        removeCallbacks(hideTask);
        if (isSameGift(senderNick, targetNick, giftId)) {
            count += num;
            countText.setText("x" + count);
            if (animationFactory != null) {
                animationFactory.createBounceAnimator(this, countText).start();
            }
        } else {
            key = keyOf(senderNick, targetNick, giftId);
            count = num;
            titleText.setText(senderNick + " 送给 " + targetNick);
            ImageLoader2.loadImage(getContext(), giftUrl, giftImage);
            countText.setText("x" + count);
            content.setVisibility(VISIBLE);
            showing = true;
            if (animationFactory != null) {
                animationFactory.createShowAnimator(this, content).start();
            }
        }
        postDelayed(hideTask, SHOW_TIME);
    }

    private void hide() {
        if (!showing) {
            return;
        }
        showing = false;
        key = null;
        if (animationFactory == null) {
            content.setVisibility(INVISIBLE);
            return;
        }
        AnimatorSet hide = animationFactory.createHideAnimator(this, content);
        hide.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!showing) {
                    content.setVisibility(INVISIBLE);
                }
            }
        });
        hide.start();
    }

    /** Takes the banner down at once. */
    public void clear() {
        removeCallbacks(hideTask);
        showing = false;
        key = null;
        content.setVisibility(INVISIBLE);
    }

    private static String keyOf(String senderNick, String targetNick, int giftId) {
        return senderNick + "\n" + targetNick + "\n" + giftId;
    }
}
