/*
 * Adds a 12dp top gap to every grid item not in the first row, so rows are spaced apart while the
 * first row stays flush with the top; the inherited isFirstLine decides which positions count as
 * the first row.
 */
package com.talvevex.twxq.ui.me.shopping.adapter.decoration

import android.graphics.Rect
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.talvevex.twxq.ui.home.adpater.decoration.EdgeDecoration
import me.jessyan.autosize.utils.AutoSizeUtils

//商品列表间距
class ShoppingGridItemDecoration : EdgeDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val itemPosition = parent.getChildLayoutPosition(view)
        val layoutManager = parent.layoutManager as GridLayoutManager?
        if (layoutManager != null) {
            val itemCount = state.itemCount
            val spanCount = layoutManager.spanCount
            //除第一行外，每项顶部留出间距
            if (!isFirstLine(parent, itemPosition, spanCount)) {
                // The 12dp value is turned into pixels by AutoSizeUtils, so the gap follows its
                // density scaling.
                outRect.top = AutoSizeUtils.dp2px(parent.context, 12f)
            }
        }
    }
}
