/*
 * Lists friend goods in a three-column grid that pages through the presenter with pageIndex and
 * pageSize. Selecting a grid item reveals the buy bar and writes the item's price into it. Tapping
 * buy opens GoodsBuyDialog for the selected item, and the chosen values go to
 * presenter.sendFriendGoods. Results come back through showFriendGoods, showLoadError,
 * onActionSucceeded and showError, which update the buy bar, the list state or show a toast.
 */
package com.talvevex.twxq.ui.me.shopping.fragment

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Layout
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.talvevex.twxq.base.dialog.RefreshListFragment
import com.talvevex.twxq.mall.MallFriendPresenter
import com.talvevex.twxq.mall.MallFriendView
import com.talvevex.twxq.ui.common.widget.StatusLayout
import com.talvevex.twxq.ui.me.shopping.adapter.MallFriendGoodsAdapter
import com.talvevex.twxq.ui.me.shopping.adapter.decoration.ShoppingGridItemDecoration
import com.talvevex.twxq.ui.widget.dialog.GoodsBuyDialog
import com.pelridor.erban.R
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding
import com.pelridor.erban.libcommon.util.CollectionUtils
import com.pelridor.xchat_core.user.bean.MallFriendGoodsBean
import com.pelridor.xchat_framework.http_image.result.ServiceResult

/**
 * 装扮列表
 */
@PresenterBinding(MallFriendPresenter::class)
class DressUpListFragment2 : RefreshListFragment<BaseQuickAdapter<*, *>, MallFriendPresenter>(), MallFriendView {
    override fun createAdapter(): BaseQuickAdapter<*, *> {
        return createMallFriendGoodsAdapter()
    }

    override fun setupList() {
        // Clears the margins on refreshLayout. The cast requires its layout params to be
        // RelativeLayout.LayoutParams, or it throws.
        val mLlParam = refreshLayout!!.layoutParams as RelativeLayout.LayoutParams
        mLlParam.setMargins(0, 0, 0, 0)
        refreshLayout!!.layoutParams = mLlParam
        // If the parent is not a StatusLayout, the cast throws and is ignored, so the parent
        // background is simply left alone.
        try {
            (refreshLayout!!.parent as StatusLayout).background = null
        } catch (e: Exception) {
        }

        refreshLayout!!.background = null
        recyclerView!!.background = null
        // Only the right-hand action is kept, and it is relabelled as the buy button.
        requireView().findViewById<TextView>(R.id.tv_dress_up_left_action).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_dress_up_right_action).text = "购买"
        recyclerView!!.addItemDecoration(ShoppingGridItemDecoration())
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager? {
        // Three items per row. ShoppingGridItemDecoration, added in setupList, spaces the cells.
        return GridLayoutManager(mContext, 3)
    }

    override fun getRootLayoutId(): Int {
        return com.talvevex.twxq.R.layout.fragment_dress_up_list
    }

    protected fun createMallFriendGoodsAdapter(): MallFriendGoodsAdapter {
        return MallFriendGoodsAdapter()
    }

    override fun initRefreshLayout() {
        // The buy tap is refused with a toast until the adapter has a current selection, so
        // onBuyClicked never starts without a selected item.
        requireView().findViewById<TextView>(R.id.tv_dress_up_right_action).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if ((adapter as MallFriendGoodsAdapter).currentSelectData == null) {
                    showToast("请选择商品")
                    return
                }
                onBuyClicked()
            }
        })
        (adapter as MallFriendGoodsAdapter?)?.setOnItemSelectedListener(object : MallFriendGoodsAdapter.OnItemSelectedListener {
            override fun onItemSelected(bean: MallFriendGoodsBean) {
                val mLlBuySpaceGoods = requireView().findViewById<LinearLayout>(R.id.ll_dress_up_action)
                // The buy bar starts hidden or is hidden by load failures, and the first selection
                // is what shows it.
                mLlBuySpaceGoods.visibility = View.VISIBLE
                // Builds the price label from two spans. For example, goldPrice 100 becomes "100"
                // at 17sp in one colour, followed by "/个" at 12sp in grey.
                SpanUtils.with(requireView().findViewById<TextView>(R.id.tv_price))
                        .append(bean.goldPrice.toString()).setFontSize(17, true).setForegroundColor(ColorUtils.getColor(com.talvevex.twxq.R.color.color_ff7550FF))
                        .append("/个").setFontSize(12, true).setForegroundColor(ColorUtils.getColor(com.talvevex.twxq.R.color.color_666666))
                        .setVerticalAlign(2)
                        .setHorizontalAlign(Layout.Alignment.ALIGN_CENTER)
                        .create()
            }
        })
    }

    private fun onBuyClicked() {
        // Read again at click time, after the listener's null check has already passed.
        val goodsBean = (adapter as MallFriendGoodsAdapter).currentSelectData
        GoodsBuyDialog.newInstance(goodsBean).also {
            it.setBuyListener(object : GoodsBuyDialog.OnBuyListener {
                // Only last and quantity go to the presenter, under the names goodMonth and
                // number. The selected bean is passed only to the dialog.
                override fun onQuantityConfirmed(last: Int, quantity: Int) {
                    val goodMonth = last
                    val number = quantity
                    presenter.sendFriendGoods(goodMonth, number)
                }
            })
        }.show(childFragmentManager, null)
    }

    override fun loadData() {
        // pageIndex and pageSize come from RefreshListFragment. This method only forwards them.
        presenter.loadFriendGoods(pageIndex, pageSize)
    }

    override fun showFriendGoods(result: ServiceResult<List<MallFriendGoodsBean>>?) {
        // The buy bar is hidden only when the first page comes back null, failed or empty. Later
        // pages leave it as it is.
        if (pageIndex == 1 && (result == null || !result.isSuccess || CollectionUtils.isEmpty(result.data))) {
            val mLlBuySpaceGoods = requireView().findViewById<LinearLayout>(R.id.ll_dress_up_action)
            mLlBuySpaceGoods.visibility = View.GONE
            handleResult(result, getString(com.talvevex.twxq.R.string.txt_friend_goods_emtpy))
        } else {
            // Later pages and successful first pages are handed to handleResult with the same
            // empty-list text.
            handleResult(result, getString(com.talvevex.twxq.R.string.txt_friend_goods_emtpy))
        }
    }

    override fun showLoadError(e: Exception?) {
        // Any load error hides the buy bar, whatever the page, before handleError runs.
        val mLlBuySpaceGoods = requireView().findViewById<LinearLayout>(R.id.ll_dress_up_action)
        mLlBuySpaceGoods.visibility = View.GONE
        handleError(e)
    }

    override fun onActionSucceeded() {
        // Only shows a toast. The list is not reloaded after a purchase.
        showToast(getString(com.talvevex.twxq.R.string.txt_purchase_success))
    }

    override fun showError(error: String?) {
        // The error string is shown unchanged, including when it is null.
        showToast(error)
    }

    companion object {
        /**
         * Takes no arguments, so every instance starts with the same state.
         */
        fun newInstance(): DressUpListFragment2 {
            return DressUpListFragment2()
        }
    }
}
