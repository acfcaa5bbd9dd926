/*
 * Wraps one child view as a pager title and forwards every selection and scroll event from the
 * navigator to an OnPagerTitleChangeListener, which does all the styling. With no listener set,
 * the events are dropped.
 */
package com.talvevex.twxq.ui.widget.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.talvevex.twxq.ui.widget.magicindicator.buildins.commonnavigator.base.IPagerTitleView;

/**
 * A title with content of the adapter's own (a view or a layout); the adapter styles it through
 * an OnPagerTitleChangeListener.
 */
public class CommonPagerTitleView extends FrameLayout implements IPagerTitleView {

    /**
     * Null until set, and each callback checks it, so events that come before
     * setOnPagerTitleChangeListener are lost rather than queued.
     */
    private OnPagerTitleChangeListener onPagerTitleChangeListener;

    public CommonPagerTitleView(Context context) {
        super(context);
    }

    public void setContentView(View contentView) {
        // Drops any earlier content first, so the title holds at most one child; passing null
        // leaves it empty.
        removeAllViews();
        if (contentView != null) {
            addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setContentView(int layoutId) {
        // Inflated without a parent, so the layout root's own layout parameters are not applied;
        // the child is filled to MATCH_PARENT instead.
        setContentView(LayoutInflater.from(getContext()).inflate(layoutId, null));
    }

    public void setOnPagerTitleChangeListener(OnPagerTitleChangeListener listener) {
        this.onPagerTitleChangeListener = listener;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (onPagerTitleChangeListener != null) {
            // Selection uses the two-argument onEnter and onLeave; the scroll forms below pass the
            // percentages and direction through unchanged.
            onPagerTitleChangeListener.onEnter(index, totalCount);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (onPagerTitleChangeListener != null) {
            onPagerTitleChangeListener.onLeave(index, totalCount);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // Both scroll events go to the same listener, which tells leaving from entering only by
        // the method called.
        if (onPagerTitleChangeListener != null) {
            onPagerTitleChangeListener.onLeave(index, totalCount, leavePercent, leftToRight);
        }
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (onPagerTitleChangeListener != null) {
            onPagerTitleChangeListener.onEnter(index, totalCount, enterPercent, leftToRight);
        }
    }

    /**
     * onEnter(index, totalCount) when the title's page is selected, onLeave(index, totalCount)
     * when it is deselected; the four-argument forms report how far it has entered or left while
     * the pager scrolls.
     */
    public interface OnPagerTitleChangeListener {

        void onEnter(int index, int totalCount);

        void onLeave(int index, int totalCount);

        void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);

        void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);
    }
}
