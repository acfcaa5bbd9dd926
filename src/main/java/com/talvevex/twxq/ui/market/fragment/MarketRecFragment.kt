/*
 * Shows one goods category as a two-column staggered grid with pull-to-refresh and load-more. The
 * category id comes from arguments written by Factory.newInstance. loadData sends that id and the
 * current page index to the presenter, which replies through onDataLoaded or onLoadError.
 * onDataLoaded tracks full and partial pages of 20, so asking again for the same page appends only
 * unseen items. Every reply ends in updateRefreshState.
 */
package com.talvevex.twxq.ui.market.fragment

import android.os.Bundle
import android.support.v7.widget.StaggeredGridLayoutManager
import com.talvevex.twxq.R
import com.talvevex.twxq.base.dialog.BaseMvpFragment
import com.talvevex.twxq.ui.market.activity.CommodityDetailActivity
import com.talvevex.twxq.ui.market.adapter.CommodityItemAdapter
import com.talvevex.twxq.ui.market.bean.CommodityBean
import com.talvevex.twxq.ui.market.presenter.MarketRecPresenter
import com.talvevex.twxq.ui.market.view.MarketRecView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding
import com.pelridor.erban.libcommon.util.DebugLog
import com.pelridor.erban.libcommon.util.ToastUtil
import kotlinx.android.synthetic.main.fragment_market_rec.*

@PresenterBinding(MarketRecPresenter::class)
class MarketRecFragment : BaseMvpFragment<MarketRecView, MarketRecPresenter>(), MarketRecView {


    // Holds 0 before onCreate, and -1 if the arguments lack "goodsTypeId".
    private var goodsTypeId: Int = 0       // 商品分类
    private var extraParam: String? = null  // 拓展参数，暂未使用

    var adapter: CommodityItemAdapter? = null
    private var pageIndex: Int = 0
    // Counts the items already shown from a partly filled page at pageIndex; it is 0 after a full
    // page.
    private var loadedInPage: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            goodsTypeId = it.getInt("goodsTypeId", -1)
            extraParam = it.getString("param2")
        }
    }

    override fun initViews() {
        super.initViews()
        initRecycler()
        initRefresh()
    }

    private fun initRefresh() {
        srl_market.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // With the index back at 0, the next reply replaces the list instead of appending
                // to it.
                pageIndex = 0
                loadData()
            }
        })
    }

    private fun initRecycler() {
        rv_market.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        adapter = CommodityItemAdapter(null)
        adapter?.setOnItemClickListener { _, _, position ->
            activity?.let { fragmentActivity ->
                adapter?.data?.let { dataList ->
                    dataList[position]?.goodsId?.let { goodsId ->
                        CommodityDetailActivity.start(fragmentActivity, goodsId)
                    }
                }
            }
        }
        rv_market.adapter = adapter
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_market_rec
    }

    // Called both by the host activity and by the refresh listener; it reads pageIndex at call
    // time and sends both values as strings.
    fun loadData() {
        DebugLog.log(" getData")
        presenter.loadGoods(goodsTypeId.toString(), pageIndex.toString())
    }

    override fun onLoadError(errorMessage: String?) {
        ToastUtil.showToast(errorMessage)
        updateRefreshState()
    }

    override fun onDataLoaded(dataList: List<CommodityBean>?) {
        // A null reply still stops the spinners and refreshes the empty state, but leaves the data
        // untouched.
        dataList ?: let {
            updateRefreshState()
            return
        }
        if (pageIndex == 0) {
            adapter?.setNewData(dataList)
        } else {
            // For example, if page 1 first returns 7 items, all 7 are added and loadedInPage
            // becomes 7; if a later request returns 10, drop(7) adds only the 3 new ones.
            adapter?.addData(dataList.drop(loadedInPage))
        }
        // Exactly 20 items counts as a full page: the counter resets and pageIndex advances, so
        // the next load asks for the following page. Any other size keeps the same page to be
        // requested again.
        loadedInPage = if (dataList.size == 20) 0 else dataList.size
        if (dataList.size == 20) {
            pageIndex++
        }
        updateRefreshState()
    }

    private fun updateRefreshState() {
        // If adapter is null, null is compared with 0, the check is false, and the content view is
        // shown.
        if (adapter?.data?.size == 0) {
            showEmpty()
        } else {
            showContent()
        }
        srl_market.finishRefresh()
        srl_market.finishLoadMore()
    }

    companion object Factory {

        /**
         * 按商品分类创建页面
         */
        fun newInstance(goodsTypeId: Int): MarketRecFragment {
            val fragment = MarketRecFragment()
            val args = Bundle()
            args.putInt("goodsTypeId", goodsTypeId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
