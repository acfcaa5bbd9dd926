/*
 * Feeds a ViewPager from a list of fragments, where each page position equals its list index.
 */
package com.talvevex.twxq.ui.promotion.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class PromotionPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public PromotionPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The list is kept by reference, so getCount and getItem read it as it is at the time of
        // each call.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

}
