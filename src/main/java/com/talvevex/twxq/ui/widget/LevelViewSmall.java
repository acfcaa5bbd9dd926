/*
 * Shrinks LevelView's badges by overriding both size hooks: 8 sp text, which also gives 4 dp side
 * padding and 8 dp corners, and a 2 dp gap.
 */
package com.talvevex.twxq.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The level badges at a smaller size, for lists.
 */
public class LevelViewSmall extends LevelView {

    public LevelViewSmall(Context context) {
        super(context);
    }

    public LevelViewSmall(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float badgeTextSizeSp() {
        return 8f;
    }

    @Override
    protected float badgeGapDp() {
        return 2f;
    }
}
