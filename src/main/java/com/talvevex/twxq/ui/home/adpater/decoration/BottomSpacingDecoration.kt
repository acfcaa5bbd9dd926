/*
 * Adds 10dp below each item of a GridLayoutManager list, except items that EdgeDecoration's
 * isLastLine places on the last line, so the list ends without extra bottom space.
 */
package com.talvevex.twxq.ui.home.adpater.decoration

import android.graphics.Rect
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import me.jessyan.autosize.utils.AutoSizeUtils

/**
 *  文件描述：设置item底部间距
 */

class BottomSpacingDecoration : EdgeDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // With no layout manager it returns before setting any offset; a non-grid layout manager
        // makes the cast throw.
        val layoutManager = parent.layoutManager as GridLayoutManager?
        if (layoutManager == null) {
            return
        }
        val itemCount = state.itemCount
        val spanCount = layoutManager.spanCount
        val childLayoutPosition = parent.getChildLayoutPosition(view)
        if (!isLastLine(parent, childLayoutPosition, spanCount, itemCount)) {
            outRect.bottom = AutoSizeUtils.dp2px(parent.context, 10f)
        }
    }

}
