package com.talvevex.twxq.ui.union.adapter.decoration

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * 公会列表间距: 16dp on both sides of each row, 12dp above each row and below the last one.
 */
class UnionItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildLayoutPosition(view)
        outRect.left = AutoSizeUtils.dp2px(parent.context, 16f)
        outRect.right = AutoSizeUtils.dp2px(parent.context, 16f)
        outRect.top = AutoSizeUtils.dp2px(parent.context, 12f)
        if (position == state.itemCount - 1) {
            outRect.bottom = AutoSizeUtils.dp2px(parent.context, 12f)
        }
    }
}
