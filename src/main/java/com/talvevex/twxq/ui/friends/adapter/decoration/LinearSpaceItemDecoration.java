/*
 * Keeps EdgeDecoration's item offsets but replaces the left offset with 16dp whenever the
 * RecyclerView uses a LinearLayoutManager.
 */
package com.talvevex.twxq.ui.friends.adapter.decoration;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talvevex.twxq.ui.home.adpater.decoration.EdgeDecoration;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class LinearSpaceItemDecoration extends EdgeDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The super call runs first so its other offsets are kept. GridLayoutManager extends
        // LinearLayoutManager, so grids get the inset too, while other managers keep
        // EdgeDecoration's left value.
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            outRect.left = AutoSizeUtils.dp2px(parent.getContext(), 16);
        }
    }
}
