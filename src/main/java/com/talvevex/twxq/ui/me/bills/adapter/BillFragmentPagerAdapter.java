/*
 * Serves a fixed list of fragments, supplied by the caller, to a ViewPager by position, with the
 * page count equal to the list size.
 */
package com.talvevex.twxq.ui.me.bills.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class BillFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * The list is held as given, not copied. Pager page i is element i.
     */
    private List<Fragment> fragments;

    public BillFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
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
