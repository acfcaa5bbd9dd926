/*
 * Gives each RecyclerView grid cell a 6dp top offset unless the inherited isFirstLine check places
 * its position in the first row, so rows are separated without any gap above the grid.
 */
package com.talvevex.twxq.ui.me.user.adapter.decoration

import android.graphics.Rect
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.talvevex.twxq.ui.home.adpater.decoration.EdgeDecoration
import me.jessyan.autosize.utils.AutoSizeUtils

// Adds top spacing to every grid row except the first one.
class GridTopSpaceAltDecoration : EdgeDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Leaves the offsets unset when the RecyclerView has no layout manager.
        val layoutManager = parent.layoutManager as GridLayoutManager? ?: return
        val itemCount = state.itemCount
        val viewPosition = parent.getChildLayoutPosition(view)
        val spanCount = layoutManager.spanCount
        if (!isFirstLine(parent, viewPosition, spanCount)) {
            outRect.top = AutoSizeUtils.dp2px(parent.context, 6f)
        }
    }
}
