/*
 * A ScrollView with the two usual constructors and nothing overridden, so it behaves exactly like
 * a plain ScrollView.
 */
package com.talvevex.twxq.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The Me page's scroll view.
 */
public class ObservableScrollView extends ScrollView {

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
