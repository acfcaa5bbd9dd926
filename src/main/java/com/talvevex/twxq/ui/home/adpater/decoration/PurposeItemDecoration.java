/*
 * Gives each cell of a grid RecyclerView its spacing from its row and column, reading the span
 * count from the GridLayoutManager and turning dp into pixels with AutoSizeUtils.
 */
package com.talvevex.twxq.ui.home.adpater.decoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * 首页交友目的宫格间距: 10dp above every row but the first, and 12dp on both outer edges of the grid.
 */
public class PurposeItemDecoration extends EdgeDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The column sums need a span count, so any other layout manager leaves the cell with no
        // offsets.
        if (!(parent.getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int position = parent.getChildLayoutPosition(view);
        if (!isFirstLine(parent, position, spanCount)) {
            outRect.top = AutoSizeUtils.dp2px(parent.getContext(), 10f);
        }
        // For example, with span 3, position 5 is column 2 and gets the right edge. With span 1,
        // every cell is column 0 and gets only the left edge.
        int column = position % spanCount;
        if (column == 0) {
            outRect.left = AutoSizeUtils.dp2px(parent.getContext(), 12f);
        } else if (column == spanCount - 1) {
            outRect.right = AutoSizeUtils.dp2px(parent.getContext(), 12f);
        }
    }
}
