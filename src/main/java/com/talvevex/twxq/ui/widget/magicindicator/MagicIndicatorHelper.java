/*
 * Ties a MagicIndicator to a ViewPager by adding a page-change listener that passes every scroll,
 * selection and state event straight through.
 */
package com.talvevex.twxq.ui.widget.magicindicator;

import android.support.v4.view.ViewPager;

/**
 * Makes a MagicIndicator follow a ViewPager's swipes and page changes.
 */
public class MagicIndicatorHelper {

    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        // addOnPageChangeListener adds to the pager's listeners rather than replacing them, so
        // binding the same pair twice delivers each event twice.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
        // The strip starts on the pager's current page.
        magicIndicator.onPageSelected(viewPager.getCurrentItem());
    }
}
