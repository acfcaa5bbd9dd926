// Stand-in for RollViewPager 1.4.x (com.jude.rollviewpager.adapter.LoopPagerAdapter), which is not served: a pager adapter over getRealCount pages that repeats them endlessly, so the pager loops both ways.
package com.jude.rollviewpager.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.jude.rollviewpager.RollPagerView;

public abstract class LoopPagerAdapter extends PagerAdapter {

    /** Pages offered when there are two or more real ones; the pager starts in the middle. */
    static final int LOOP_COUNT = 100000;

    private final RollPagerView mViewPager;

    public LoopPagerAdapter(RollPagerView viewPager) {
        this.mViewPager = viewPager;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (mViewPager != null) {
            mViewPager.dataSetChanged();
        }
    }

    @Override
    public final int getCount() {
        int real = getRealCount();
        return real <= 1 ? real : LOOP_COUNT;
    }

    /** The first position that shows real page 0, near the middle. */
    public int getStartPosition() {
        int real = getRealCount();
        return real <= 1 ? 0 : LOOP_COUNT / 2 - (LOOP_COUNT / 2) % real;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(container, position % getRealCount());
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public abstract View getView(ViewGroup container, int position);

    public abstract int getRealCount();
}
