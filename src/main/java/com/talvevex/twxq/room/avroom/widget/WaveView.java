package com.talvevex.twxq.room.avroom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The ripple round a mic seat's avatar while its user speaks. A seat that is rebound or emptied
 * stops its ripple with stop().
 */
public class WaveView extends View {

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Ends the ripple's animation and clears what it drew. */
    public void stop() {
        clearAnimation();
        invalidate();
    }
}
