/*
 * Typed MarqueeView whose item views are plain Views holding data of type E; both constructors
 * only forward to the library superclass.
 */
package com.talvevex.twxq.ui.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.gongwen.marqueen.MarqueeView;

public class HomeHotSquareRollMarqueeView<E> extends MarqueeView<View, E> {
    public HomeHotSquareRollMarqueeView(Context context) {
        super(context);
    }

    public HomeHotSquareRollMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
