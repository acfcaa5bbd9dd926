package com.talvevex.twxq.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line TextView whose text scrolls when it is too long, without needing focus. setMarquee
 * turns the scrolling off (the text is cut with an ellipsis) and on again.
 */
public class MarqueeTextView extends TextView {

    private boolean marquee;

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine(true);
        setMarquee(true);
    }

    public void setMarquee(boolean marquee) {
        this.marquee = marquee;
        if (marquee) {
            setEllipsize(TextUtils.TruncateAt.MARQUEE);
            setMarqueeRepeatLimit(-1);
            setHorizontallyScrolling(true);
        } else {
            setEllipsize(TextUtils.TruncateAt.END);
        }
        // The marquee runs while the view is selected.
        setSelected(marquee);
    }

    @Override
    public boolean isFocused() {
        return marquee || super.isFocused();
    }
}
