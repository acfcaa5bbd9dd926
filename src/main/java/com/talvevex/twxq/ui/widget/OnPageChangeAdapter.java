package com.talvevex.twxq.ui.widget;

import android.support.v4.view.ViewPager;

/**
 * A ViewPager.OnPageChangeListener with empty methods, to override only the ones needed.
 */
public abstract class OnPageChangeAdapter implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
