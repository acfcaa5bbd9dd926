/*
 * Adds vertical spacing between the rows of a grid list. Items that isFirstLine reports get no
 * offsets, every other item gets 16dp on top, and items that isLastLine reports also get 16dp
 * below.
 */
package com.talvevex.twxq.room.game.carrot.adapter.decoration

import android.graphics.Rect
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.talvevex.twxq.ui.home.adpater.decoration.EdgeDecoration
import me.jessyan.autosize.utils.AutoSizeUtils

class GridSpacingDecoration : EdgeDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val manager: GridLayoutManager? = parent.layoutManager as GridLayoutManager?
        if (manager == null) {
            // Without a layout manager, no offsets are applied.
            return
        }
        val totalCount: Int = state.itemCount
        val spanCount: Int = manager.spanCount
        //顶部的线不需要设置
        val position: Int = parent.getChildLayoutPosition(view)
        // Returning here leaves outRect untouched, so first-line items sit flush with the top of
        // the list.
        if (isFirstLine(parent, position, spanCount)) return
        outRect.top = AutoSizeUtils.dp2px(parent.context, 16f)
        if (isLastLine(parent, position, spanCount, totalCount)) outRect.bottom = AutoSizeUtils.dp2px(parent.context, 16f)
    }

}
