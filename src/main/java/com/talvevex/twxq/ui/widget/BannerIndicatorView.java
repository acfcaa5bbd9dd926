/*
 * Draws one dot per banner page and follows a ViewPager. bindViewPager rebuilds the dots and
 * registers a listener, and each page selection calls select to recolour them. Positions are
 * reduced modulo the dot count, so a looping pager with large positions still maps onto the dots.
 */
package com.talvevex.twxq.ui.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of dots, one per banner page, with the current page's dot highlighted. The banner's pager
 * loops, so its positions are taken modulo the page count.
 */
public class BannerIndicatorView extends LinearLayout {

    private static final int SELECTED_COLOR = 0xFFFFFFFF;
    private static final int NORMAL_COLOR = 0x88FFFFFF;

    /**
     * The pager being followed; it is kept so the listener can be taken off it when another pager
     * is bound.
     */
    private ViewPager viewPager;
    private int count;
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public BannerIndicatorView(Context context) {
        this(context, null);
    }

    public BannerIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * A previously bound pager loses the listener first, so it no longer moves these dots. With a
     * null pager the dots are only rebuilt, and they get no colour until select runs.
     */
    public void bindViewPager(ViewPager viewPager, int count) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        this.viewPager = viewPager;
        this.count = count;
        removeAllViews();
        int size = dp(6);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            lp.leftMargin = dp(3);
            lp.rightMargin = dp(3);
            addView(dot, lp);
        }
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(pageChangeListener);
            select(viewPager.getCurrentItem());
        }
    }

    private void select(int position) {
        // With no dots there is nothing to colour, and this check also keeps the modulo from
        // dividing by zero.
        if (count <= 0) {
            return;
        }
        // For example, with 3 pages, pager position 301 gives 301 % 3 = 1, which is the second
        // dot.
        int current = position % count;
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == current ? SELECTED_COLOR : NORMAL_COLOR);
            getChildAt(i).setBackground(dot);
        }
    }

    /**
     * Rounds to the nearest pixel: at density 2.75, dp(6) = (int) (16.5 + 0.5) = 17.
     */
    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
