/*
 * An abstract item decoration that gives subclasses two position tests: whether an adapter
 * position is in the first line or in the last line of a RecyclerView. The answer depends on the
 * layout manager's type and orientation. The span count always comes from the caller and is never
 * read from the layout manager, so callers must pass the real one. The tests assume each item
 * takes exactly one span.
 */
package com.talvevex.twxq.ui.home.adpater.decoration;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public abstract class EdgeDecoration extends RecyclerView.ItemDecoration {
    /**
     * 是否是第一行
     */
    public boolean isFirstLine(RecyclerView parent, int pos, int spanCount) {
        // A null or unrecognised layout manager falls through and returns false.
        boolean firstline = false;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager || layoutManager instanceof StaggeredGridLayoutManager) {
            boolean grid = layoutManager instanceof GridLayoutManager;
            int orientation = grid ? ((GridLayoutManager) layoutManager).getOrientation() :
                    ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == RecyclerView.VERTICAL) { //垂直反向未实现
                // In a vertical grid the first spanCount positions form the top row; with a span
                // count of 3, positions 0, 1 and 2 are true and 3 is not. In a horizontal grid
                // items fill each column in turn, so every multiple of spanCount (0, 3, 6, ...) is
                // true.
                firstline = pos < spanCount;
            } else {
                firstline = pos % spanCount == 0;
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            if (linearLayoutManager.getOrientation() == RecyclerView.VERTICAL) {
                // In a vertical list only position 0 is first; a horizontal list is a single line,
                // so every position counts.
                firstline = pos == 0;
            } else {
                firstline = true;
            }
        }
        return firstline;
    }

    /**
     * 是否是最后一行
     */
    public boolean isLastLine(RecyclerView parent, int pos, int spanCount, int childCount) {
        // Linear managers, null managers and any other type return false.
        boolean lastLine = false;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // The number of lines is childCount divided by spanCount, rounded up. With 7 items and
            // a span of 3 there are 3 lines, so position 6 (6/3+1 = 3) is last and position 5 is
            // not. This branch ignores orientation.
            int lineCount = childCount % spanCount == 0 ? childCount / spanCount : childCount / spanCount + 1;
            int currentLine = pos / spanCount + 1;
            lastLine = lineCount == currentLine;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == RecyclerView.VERTICAL) {
                // The last line holds the remainder of items, or a full span when the count
                // divides evenly. With 7 items and a span of 3, positions from 6 on are last; with
                // 6 items, positions 3 to 5 are.
                lastLine = pos >= childCount - (childCount % spanCount == 0 ? spanCount : childCount % spanCount);
            } else { //水平
                // In a horizontal layout this marks the last slot of each column; with a span of
                // 3, positions 2, 5 and 8 are true.
                lastLine = (pos + 1) % spanCount == 0;
            }
        }
        return lastLine;
    }
}
