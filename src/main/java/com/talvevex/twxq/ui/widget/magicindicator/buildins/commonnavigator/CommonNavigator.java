/*
 * Lays the adapter's title views in a row over an indicator layer and keeps the titles, the
 * indicator and the scroll position in step with the pager's events. Nothing is built until
 * MagicIndicator attaches it; init then rebuilds the whole tree, and later calls to setAdapter or
 * setAdjustMode rebuild only while attached. Each layout pass measures the titles into
 * positionDataList and hands that list to the indicator. currentIndex and scrollState carry state
 * between the callbacks and layout.
 */
package com.talvevex.twxq.ui.widget.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvevex.twxq.ui.widget.magicindicator.buildins.commonnavigator.base.CommonNavigatorAdapter;
import com.talvevex.twxq.ui.widget.magicindicator.buildins.commonnavigator.base.IPagerIndicator;
import com.talvevex.twxq.ui.widget.magicindicator.buildins.commonnavigator.base.IPagerTitleView;
import com.talvevex.twxq.ui.widget.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * The tab strip: the adapter's titles in a row with its indicator behind them. In adjust mode the
 * titles share the strip's width; otherwise they keep their own widths in a HorizontalScrollView
 * that keeps the current title in view. Page events (from MagicIndicator) select the titles and
 * move the indicator.
 */
public class CommonNavigator extends FrameLayout {

    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    private FrameLayout indicatorContainer;
    private IPagerIndicator indicator;
    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    /**
     * On by default, so the first layout after a rebuild marks the current title and moves the
     * indicator to it.
     */
    private boolean reselectWhenLayout = true;
    /**
     * True only between onAttachToMagicIndicator and onDetachFromMagicIndicator; the setters
     * rebuild only while it is true.
     */
    private boolean attached;

    /**
     * One entry per child of titleContainer, in child order, refilled on every layout and cleared
     * by init; the indicator is given this same list object each time.
     */
    private final List<PositionData> positionDataList = new ArrayList<>();
    private int totalCount;
    /**
     * Kept even before any views exist, so a selection made early is applied at the first layout
     * after attachment.
     */
    private int currentIndex;
    /**
     * While it is not idle, onLayout and onPageSelected leave moving the strip to onPageScrolled.
     */
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    public CommonNavigator(Context context) {
        super(context);
    }

    public boolean isAdjustMode() {
        return adjustMode;
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
        if (attached) {
            init();
        }
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (this.adapter == adapter) {
            return;
        }
        this.adapter = adapter;
        if (attached) {
            init();
        }
    }

    /**
     * Whether every layout pass re-applies the current selection to the titles and the indicator.
     */
    public boolean isReselectWhenLayout() {
        return reselectWhenLayout;
    }

    public void setReselectWhenLayout(boolean reselectWhenLayout) {
        this.reselectWhenLayout = reselectWhenLayout;
    }

    /**
     * The row that holds the titles, built when the navigator is put in a MagicIndicator.
     */
    public LinearLayout getTitleContainer() {
        return titleContainer;
    }

    public void onAttachToMagicIndicator() {
        attached = true;
        init();
    }

    public void onDetachFromMagicIndicator() {
        attached = false;
    }

    private void init() {
        // Discards the previous tree and positions, so the titles and the indicator come fresh
        // from the adapter on every rebuild.
        removeAllViews();
        scrollView = null;
        indicator = null;
        positionDataList.clear();
        Context context = getContext();

        FrameLayout content = new FrameLayout(context);
        indicatorContainer = new FrameLayout(context);
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        // Adjust mode fills the navigator with both layers and gives the titles equal weights, so
        // nothing scrolls. Otherwise the row wraps its titles inside a HorizontalScrollView, and
        // fillViewport stretches the content when the titles are narrower than the navigator.
        if (adjustMode) {
            // The indicator layer is added before the titles in both modes, so it is drawn beneath
            // them.
            content.addView(indicatorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            content.addView(titleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            scrollView = new HorizontalScrollView(context);
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.setOverScrollMode(OVER_SCROLL_NEVER);
            scrollView.setFillViewport(true);
            content.addView(indicatorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            content.addView(titleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            scrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        // A current index at or past the new count falls back to 0: with 5 titles and index 7,
        // selection restarts at the first title.
        totalCount = adapter == null ? 0 : adapter.getCount();
        if (currentIndex >= totalCount) {
            currentIndex = 0;
        }
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < totalCount; i++) {
            IPagerTitleView titleView = adapter.getTitleView(context, i);
            if (titleView instanceof View) {
                LinearLayout.LayoutParams lp;
                if (adjustMode) {
                    // Width 0 with weight 1 splits the row evenly: four titles on a 1080px strip
                    // get 270px each.
                    lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
                } else {
                    lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                titleContainer.addView((View) titleView, lp);
            }
        }
        // A null indicator, or one that is not a View, leaves the indicator layer empty; a
        // non-null indicator still receives every callback.
        indicator = adapter.getIndicator(context);
        if (indicator instanceof View) {
            View indicatorView = (View) indicator;
            // The adapter may give the indicator its own FrameLayout params (margins).
            if (indicatorView.getLayoutParams() == null) {
                indicatorContainer.addView(indicatorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            } else {
                indicatorContainer.addView(indicatorView);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null || titleContainer == null) {
            return;
        }
        preparePositionData();
        if (indicator != null) {
            indicator.onPositionDataProvide(positionDataList);
        }
        // Re-selection runs only while the pager is idle, so a layout during a swipe does not snap
        // back. The offset-0 scroll places the indicator and the scroll position exactly on the
        // current page.
        if (reselectWhenLayout && scrollState == ViewPager.SCROLL_STATE_IDLE) {
            onPageSelected(currentIndex);
            onPageScrolled(currentIndex, 0f, 0);
        }
    }

    private void preparePositionData() {
        positionDataList.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View v = titleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.left = v.getLeft();
            data.top = v.getTop();
            data.right = v.getRight();
            data.bottom = v.getBottom();
            if (v instanceof TextView) {
                // The content of a text title is its text, centred in the view.
                TextView textView = (TextView) v;
                Paint paint = textView.getPaint();
                // Text width and height come from the paint, not from the view: a title whose
                // width() is 200 with 80px of text gets contentLeft = left + 60 and contentRight =
                // left + 140.
                int textWidth = (int) paint.measureText(textView.getText().toString());
                Paint.FontMetrics metrics = paint.getFontMetrics();
                int textHeight = (int) (metrics.descent - metrics.ascent);
                data.contentLeft = data.left + (data.width() - textWidth) / 2;
                data.contentRight = data.contentLeft + textWidth;
                data.contentTop = data.top + (v.getHeight() - textHeight) / 2;
                data.contentBottom = data.contentTop + textHeight;
            } else {
                data.contentLeft = data.left;
                data.contentTop = data.top;
                data.contentRight = data.right;
                data.contentBottom = data.bottom;
            }
            positionDataList.add(data);
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (adapter == null || titleContainer == null) {
            return;
        }
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View child = titleContainer.getChildAt(i);
            if (!(child instanceof IPagerTitleView)) {
                continue;
            }
            IPagerTitleView title = (IPagerTitleView) child;
            // While moving from position toward position + 1 at offset 0.3, the current title
            // leaves by 0.3, the next enters by 0.3 and every other title is fully left (1). At
            // offset 0 the current title is fully entered.
            if (i == position) {
                if (positionOffset == 0f) {
                    title.onEnter(i, totalCount, 1f, true);
                } else {
                    title.onLeave(i, totalCount, positionOffset, true);
                }
            } else if (i == position + 1 && positionOffset > 0f) {
                title.onEnter(i, totalCount, positionOffset, true);
            } else {
                title.onLeave(i, totalCount, 1f, true);
            }
        }
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        // The scroll view follows the swipe, keeping the title being reached in the middle.
        if (scrollView != null && !positionDataList.isEmpty() && position >= 0 && position < positionDataList.size()) {
            int next = Math.min(positionDataList.size() - 1, position + 1);
            float from = positionDataList.get(position).horizontalCenter() - getWidth() / 2f;
            float to = positionDataList.get(next).horizontalCenter() - getWidth() / 2f;
            scrollView.scrollTo((int) (from + (to - from) * positionOffset), 0);
        }
    }

    public void onPageSelected(int position) {
        if (adapter == null || titleContainer == null) {
            currentIndex = position;
            return;
        }
        currentIndex = position;
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View child = titleContainer.getChildAt(i);
            if (child instanceof IPagerTitleView) {
                if (i == position) {
                    ((IPagerTitleView) child).onSelected(i, totalCount);
                } else {
                    ((IPagerTitleView) child).onDeselected(i, totalCount);
                }
            }
        }
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
        // When idle, the strip glides to centre the new title; before the first layout the list is
        // empty, so no scroll happens.
        if (scrollView != null && scrollState == ViewPager.SCROLL_STATE_IDLE
                && position >= 0 && position < positionDataList.size()) {
            int target = (int) (positionDataList.get(position).horizontalCenter() - getWidth() / 2f);
            scrollView.smoothScrollTo(target, 0);
        }
    }

    public void onPageScrollStateChanged(int state) {
        // Stored before forwarding, so onLayout and onPageSelected can tell whether a swipe is in
        // progress.
        scrollState = state;
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
    }
}
