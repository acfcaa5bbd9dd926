/*
 * Hosts at most one CommonNavigator, filling the whole view, and forwards the three ViewPager page
 * callbacks to it, doing nothing while none is set. setNavigator swaps navigators in a fixed
 * order: the old one is told it is detached, the children are cleared, then the new one is added
 * full size and told it is attached, which makes it build its titles.
 */
package com.talvevex.twxq.ui.widget.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.talvevex.twxq.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * The tab strip's container: it shows its navigator and passes the pager's page events on to it
 * (MagicIndicatorHelper.bind wires a ViewPager to these).
 */
public class MagicIndicator extends FrameLayout {

    private CommonNavigator navigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (navigator != null) {
            navigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (navigator != null) {
            navigator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (navigator != null) {
            navigator.onPageScrollStateChanged(state);
        }
    }

    public CommonNavigator getNavigator() {
        return navigator;
    }

    public void setNavigator(CommonNavigator navigator) {
        // Setting the same navigator again returns early, so it is neither detached nor rebuilt.
        if (this.navigator == navigator) {
            return;
        }
        if (this.navigator != null) {
            this.navigator.onDetachFromMagicIndicator();
        }
        this.navigator = navigator;
        removeAllViews();
        // Passing null leaves the strip empty.
        if (navigator != null) {
            addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            navigator.onAttachToMagicIndicator();
        }
    }
}
