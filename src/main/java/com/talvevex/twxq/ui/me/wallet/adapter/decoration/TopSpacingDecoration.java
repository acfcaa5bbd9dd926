/*
 * Adds an 8 dp top gap before every item except the first, on top of the offsets EdgeDecoration
 * sets. This applies only when the layout manager is a LinearLayoutManager or a subclass of it.
 */
package com.talvevex.twxq.ui.me.wallet.adapter.decoration;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talvevex.twxq.ui.home.adpater.decoration.EdgeDecoration;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class TopSpacingDecoration extends EdgeDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Other layout managers keep only the parent's offsets.
        if (!(parent.getLayoutManager() instanceof LinearLayoutManager)) return;

        int pos = parent.getChildLayoutPosition(view);
        // dp2px converts 8 dp for the device. Position 0 keeps the parent's top offset.
        if (pos != 0) outRect.top = AutoSizeUtils.dp2px(parent.getContext(), 8);
    }
}
