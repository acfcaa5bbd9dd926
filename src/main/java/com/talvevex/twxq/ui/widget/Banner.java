/*
 * Subclasses RollPagerView with only the context-and-attributes constructor, so it is built from
 * layout XML and adds no behaviour.
 */
package com.talvevex.twxq.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.jude.rollviewpager.RollPagerView;

/**
 * 轮播图: the auto-playing, looping banner pager.
 */
public class Banner extends RollPagerView {

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
