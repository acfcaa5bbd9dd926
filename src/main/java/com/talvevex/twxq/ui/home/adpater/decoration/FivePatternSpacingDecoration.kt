/*
 * Sets the horizontal spacing of grid items by the adapter position modulo 5, and adds 7dp above
 * every item not on the first line, as EdgeDecoration's isFirstLine judges.
 */
package com.talvevex.twxq.ui.home.adpater.decoration

import android.graphics.Rect
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import me.jessyan.autosize.utils.AutoSizeUtils

/**
 *  文件描述：position % 5 = 0（左6，右9） position % 5 = 1（左9，右6），
 * 余数是2 3 4 （左右9）
 *
 */

class FivePatternSpacingDecoration : EdgeDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Without a layout manager no offsets are set.
        val layoutManager = parent.layoutManager as GridLayoutManager?
        if (layoutManager == null) {
            return
        }
        val itemCount = state.itemCount
        val spanCount = layoutManager.spanCount
        val this_position = parent.getChildLayoutPosition(view)
        // Position 7 gives 7 % 5 = 2, so 9dp on both sides; position 5 gives 0, so left 6dp and
        // right 9dp; position 6 gives 1, so left 9dp and right 6dp.
        val order_value = this_position % 5

        if (order_value == 0) {
            outRect.left = AutoSizeUtils.dp2px(parent.context, 6f)
            outRect.right = AutoSizeUtils.dp2px(parent.context, 9f)
        } else if (order_value == 1) {
            outRect.left = AutoSizeUtils.dp2px(parent.context, 9f)
            outRect.right = AutoSizeUtils.dp2px(parent.context, 6f)
        } else {
            outRect.left = AutoSizeUtils.dp2px(parent.context, 9f)
            outRect.right = AutoSizeUtils.dp2px(parent.context, 9f)
        }

        //第一行的上边距处理
        if (!isFirstLine(parent, this_position, spanCount)) {
            outRect.top = AutoSizeUtils.dp2px(parent.context, 7f)
        }
    }

}
