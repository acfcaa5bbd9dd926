/*
 * Draws a centered horizontal row of small dot views, one per page, and marks one dot with the
 * selected drawable. setPageCount builds the dots and records them in a list. setSelectedPage
 * later restyles that same list, so it depends on setPageCount having run first.
 */
package com.talvevex.twxq.room.gift.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.talvevex.twxq.R;
import com.talvevex.twxq.room.gift.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物界面分页指示器
 */
public class PageIndicatorView extends LinearLayout {

    private Context mContext = null;
    /**
     * Holds a dp value until init overwrites it with the result of DensityUtil.dpToPx, so it must
     * not be converted a second time.
     */
    private int dotSize = 6;
    private int dotSpacing = 4;
    /**
     * Null until the first setPageCount call, and setSelectedPage reads it without a check.
     */
    private List<View> dots = null;

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        this.setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.HORIZONTAL);

        dotSize = DensityUtil.dpToPx(context, dotSize);
        dotSpacing = DensityUtil.dpToPx(context, dotSpacing);
    }

    /**
     * Rebuilds every dot from scratch, dropping the old dots from both the list and the layout so
     * repeated calls don't stack children. A count of zero or less leaves the row empty; otherwise
     * dot 0 starts out selected.
     */
    public void setPageCount(int pageCount) {
        if (dots == null) {
            dots = new ArrayList<View>();
        } else {
            dots.clear();
            removeAllViews();
        }

        // One LayoutParams is shared by all dots: each dot is dotSize square with dotSpacing on
        // every side, so neighbouring dots sit two spacings apart.
        LayoutParams params = new LayoutParams(dotSize, dotSize);
        params.setMargins(dotSpacing, dotSpacing, dotSpacing, dotSpacing);

        for (int i = 0; i < pageCount; i++) {
            View dot = new View(mContext);
            dot.setBackgroundResource(R.drawable.shape_indicator_present_invisible);
            addView(dot, params);

            dots.add(dot);
        }

        // 第一个点设置为选中状态
        if (dots.size() > 0) {
            dots.get(0).setBackgroundResource(R.drawable.shape_indicator_present_visible);
        }
    }

    /**
     * Only the dot at selectedPage gets the visible drawable; an index outside 0 to size-1 leaves
     * every dot unselected.
     */
    public void setSelectedPage(int selectedPage) {
        for (int i = 0; i < dots.size(); i++) {
            if (i == selectedPage) {
                dots.get(i).setBackgroundResource(R.drawable.shape_indicator_present_visible);
            } else {
                dots.get(i).setBackgroundResource(R.drawable.shape_indicator_present_invisible);
            }
        }
    }
}
