/*
 * Builds one single-line, ellipsized 13 sp TextView per text and lets ViewFlipper rotate through
 * them. Each new text slides in from below while the previous one slides out at the top.
 */
package com.talvevex.twxq.ui.widget.marqueeview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * A one-line text strip that flips through its texts from the bottom up, one every few seconds.
 */
public class MarqueeView extends ViewFlipper {

    private static final int INTERVAL_MILLIS = 3000;
    private static final int ANIM_MILLIS = 500;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL_MILLIS);
        // The text enters from one own height below into place, and the out animation leaves from
        // place to one height above; both run for ANIM_MILLIS.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(ANIM_MILLIS);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(ANIM_MILLIS);
        setInAnimation(in);
        setOutAnimation(out);
    }

    /**
     * Shows the texts in turn; one text stays without flipping.
     */
    public void startWithList(List<? extends CharSequence> texts) {
        // Stops and clears first, so calling again replaces the texts; a null or empty list leaves
        // the view blank and still.
        stopFlipping();
        removeAllViews();
        if (texts == null) {
            return;
        }
        for (CharSequence text : texts) {
            TextView textView = new TextView(getContext());
            textView.setText(text);
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Flipping starts only with two or more texts, each flip following the last after
        // INTERVAL_MILLIS.
        if (texts.size() > 1) {
            startFlipping();
        }
    }
}
