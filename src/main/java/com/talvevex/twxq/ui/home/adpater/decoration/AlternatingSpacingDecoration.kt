/*
 * Spaces a two-column GridLayoutManager list. Whether the adapter position is even or odd picks
 * the column, giving 16dp on the outer edge and 5dp on the inner side. Every item gets 16dp on
 * top, and items on the last line, as EdgeDecoration's isLastLine judges, also get 16dp below.
 */
package com.talvevex.twxq.ui.home.adpater.decoration

import android.graphics.Rect
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * 文件描述：两列网格item间距
 *
 */

class AlternatingSpacingDecoration : EdgeDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Returns with the offsets untouched when there is no layout manager; any other layout
        // manager type makes this cast throw.
        val layoutManager = parent.layoutManager as GridLayoutManager?
        if (layoutManager == null) {
            return
        }
        val itemCount = state.itemCount
        val spanCount = layoutManager.spanCount
        val childLayoutPosition = parent.getChildLayoutPosition(view)
        // 奇数和偶数个item左右边距处理不同
        if (childLayoutPosition % 2 == 0) {
            // Position 4 is even, so left 16dp and right 5dp; position 5 gets the mirror.
            // spanCount is not used for this choice.
            outRect.left = AutoSizeUtils.dp2px(parent.context, 16f)
            outRect.right = AutoSizeUtils.dp2px(parent.context, 5f)
        } else {
            outRect.left = AutoSizeUtils.dp2px(parent.context, 5f)
            outRect.right = AutoSizeUtils.dp2px(parent.context, 16f)
        }

        // 第一行的上边距处理
        if (isFirstLine(parent, childLayoutPosition, spanCount)) {
            outRect.top = AutoSizeUtils.dp2px(parent.context, 16f)
            // 最后一行的上下边距处理
        } else if (isLastLine(parent, childLayoutPosition, spanCount, itemCount)) {
            outRect.top = AutoSizeUtils.dp2px(parent.context, 16f)
            outRect.bottom = AutoSizeUtils.dp2px(parent.context, 16f)
            // 中间行的上边距处理
        } else {
            outRect.top = AutoSizeUtils.dp2px(parent.context, 16f)
        }
    }

}
