/*
 * Shows a paged list of promotion items for one tab and opens a detail screen when an item is
 * tapped. The list is built lazily by initList, and loads are triggered by tab visibility, resume,
 * pull-to-refresh and load-more, all of which go through loadData. loadData compares the sort
 * value last loaded (timeType) with MainActivity's pendingPosition to decide whether to ask the
 * presenter again. The presenter answers through requestActionListSuccessView or
 * requestActionListFailView, which append or replace adapter data, advance paging and close the
 * refresh/load-more spinners.
 */
package com.talvevex.twxq.ui.promotion.fragment

import android.app.Activity
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.talvevex.twxq.R
import com.talvevex.twxq.base.dialog.BaseMvpFragment
import com.talvevex.twxq.ui.MainActivity
import com.talvevex.twxq.ui.promotion.activity.PromotionDetailActivity
import com.talvevex.twxq.ui.promotion.adapter.PromotionRecAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding
import com.pelridor.erban.libcommon.util.DebugLog
import com.pelridor.xchat_core.promotion.bean.PromotionListBean
import com.pelridor.xchat_core.promotion.presenter.FragPromotionRecPresenter
import com.pelridor.xchat_core.promotion.view.IFragPromotionRecView
import kotlinx.android.synthetic.main.fragment_promotion_rec.*

@PresenterBinding(presenter = FragPromotionRecPresenter::class)
class PromotionRecFragment : BaseMvpFragment<IFragPromotionRecView, FragPromotionRecPresenter>(),
    IFragPromotionRecView {
    // Created in initList, which runs from onLazyInit, and read with !! by the callbacks below.
    private var promotionAdapter: PromotionRecAdapter? = null
    // Zero-based page index sent to the presenter. It is reset to 0 on refresh and advanced only
    // after a full page arrives.
    var pageNum: Int = 0
    // Count of items already shown from a page that came back short, so a repeat request for that
    // page can skip them.
    private var loadedInPage: Int = 0
    // The MainActivity pendingPosition of the last successful load, or -1 to force the next
    // loadData to request.
    private var timeType: Int = -1
    // Mirrors the last setUserVisibleHint value. Only the fragment can change it.
    var isUserVisible: Boolean = false
        private set
    private val pageSize: Int = 20
    private var actionId: Int = -1
    // Latches true the first time the tab becomes visible and never resets.
    private var isFirstVisible: Boolean = false
    private var pageType: Int = -1
    private var pageName: String = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_promotion_rec
    }

    // Copies the pageType and pageName arguments set by newInstance.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            pageType = arguments!!.getInt(PAGE_TYPE)
            pageName = arguments!!.getString(PAGE_NAME)
            DebugLog.log("rec onCreate pageName=$pageName" + "   pageIndex=$pageType --- 被创建 ")
        }
    }

    override fun onLazyInit() {
        super.onLazyInit()
        initList()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on resume only for the first tab, and only once it has been visible at least
        // once.
        if (isFirstVisible && pageType == 0) {
            DebugLog.log(
                "rec onResume  isFristVisble" +
                        "  pageName=" + pageName +
                        "   pageIndex=" + pageType +
                        "  timeType = " + timeType +
                        "    actionId = " + actionId + " "
            )
            loadData()
        }

    }

    // Every time the tab becomes visible, it loads data. loadData itself skips the request when
    // the sort has not changed.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        isUserVisible = isVisibleToUser

        if (isVisibleToUser) {
            if (!isFirstVisible) {
                isFirstVisible = true
                DebugLog.log(
                    "可见，但全局参数为默认 rec setUserVisibleHint  isFristVisble" +
                            "  pageName=" + pageName + "   pageIndex=" + pageType +
                            "  timeType = " + timeType +
                            "    actionId = " + actionId + " "
                )
            }
            loadData()
        }
    }
    

    // The argument keys are private, so newInstance is the way to supply pageType and pageName.
    companion object {
        private const val PAGE_TYPE = "pageType"
        private const val PAGE_NAME = "pageName"
        fun newInstance(pageType: Int, typeName: String): PromotionRecFragment {
            val fragment = PromotionRecFragment()
            val bundle = Bundle()
            bundle.putInt(PAGE_TYPE, pageType)
            bundle.putString(PAGE_NAME, typeName)
            fragment.arguments = bundle
            return fragment
        }
    }

    // Wires the adapter, the layout manager and the refresh callbacks. It must run before any
    // loadData callback reads promotionAdapter.
    fun initList() {
        promotionAdapter = PromotionRecAdapter(null)
        // A tap opens the detail screen only when the tapped item and its actionId are non-null.
        promotionAdapter!!.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int ->
                val data = promotionAdapter!!.data
                if (data != null) {
                    val dto = data[position]
                    if (dto != null) {
                        val actionId = dto.actionId
                        if (actionId != null) {
                            PromotionDetailActivity.start(mContext as Activity, actionId)
                        }
                    }
                }
            }
        rv_promotion_rec.layoutManager = LinearLayoutManager(context)
        rv_promotion_rec.adapter = promotionAdapter
        srl_promotion_rec.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // Resetting timeType to -1 makes loadData request even if the sort is unchanged.
            // Resetting pageNum makes the result replace the list.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageNum = 0
                timeType = -1
                loadData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Keeps pageNum, so the request fetches the next page, or the same short page
                // again.
                timeType = -1
                loadData()
            }
        })
    }

    // Requests with MainActivity's selectedPosition and pendingPosition plus pageNum, but only
    // when the sort differs from timeType. When it does not differ, it closes the spinners and
    // still requests if the list is empty.
    fun loadData() {
        DebugLog.log(
            "1 rec getData 准备" +
                    " pageName=" + pageName +
                    "   pageIndex=" + pageType +
                    "  timeType = " + timeType +
                    "    actionId = " + actionId + " "
        )
        // A null activity, or a host that is not a MainActivity, silently does nothing.
        val act = activity as MainActivity?

        if (act != null) {
            if (timeType != act.pendingPosition) {
                presenter.getHomeActions(
                    (act.selectedPosition).toString(),
                    (act.pendingPosition).toString(), pageNum.toString()
                )
                DebugLog.log(
                    "2 rec getData 开始请求" +
                            " pageName=" + pageName +
                            "   pageIndex=" + pageType + " "
                )
            } else {
                DebugLog.log(
                    "3 rec getData 无需请求" +
                            " pageName=" + pageName +
                            "   pageIndex=" + pageType +
                            "  timeType = " + timeType +
                            "    actionId = " + actionId + " "
                )
                srl_promotion_rec.finishLoadMore()
                srl_promotion_rec.finishRefresh()
                updateEmptyState()
                // Covers the case where the sort matches but nothing has been shown yet, for
                // example after an earlier failed load.
                if (promotionAdapter!!.data.size == 0) {
                    DebugLog.log(
                        "3.5 rec getData 无需请求" +
                                "  Adapter。data == null pageName=" + pageName +
                                "   pageIndex=" + pageType +
                                "  timeType = " + timeType +
                                "    actionId = " + actionId + " "
                    )
                    presenter.getHomeActions(
                        (act.selectedPosition).toString(),
                        (act.pendingPosition).toString(), pageNum.toString()
                    )

                }
            }
            DebugLog.log(
                "4 rec getData 结束" +
                        " pageName=" + pageName +
                        "   pageIndex=" + pageType +
                        "  actionTypeId =  " + act.selectedPosition +
                        "  act.sortType = " + act.pendingPosition + " "
            )
        }
    }

    // Records the sort just loaded so that a later loadData with the same sort skips the network.
    override fun requestActionListSuccessView(list: List<PromotionListBean.HotActionsDTO>?) {

        val act = activity as MainActivity?
        if (act != null) {
            timeType = act.pendingPosition
            DebugLog.log(
                "5 rec requestActionListSuccessView " +
                        " pageName=" + pageName +
                        "   pageIndex=" + pageType +
                        "  actionTypeId =  " + act.selectedPosition +
                        "  act.sortType = " + act.pendingPosition +
                        "  timeType=" + timeType
            )
        }
        if (list != null) {
            // Page 0 replaces the list and scrolls to the top. Later pages append.
            if (pageNum == 0) {
                promotionAdapter!!.setNewData(list)
                rv_promotion_rec.smoothScrollToPosition(0)
            } else {
                // Example: page 2 first returned 7 items, so loadedInPage is 7. A repeat load of
                // page 2 that now returns 20 items appends only the last 13.
                promotionAdapter!!.addData(list.drop(loadedInPage))
            }
            // A full 20-item page clears the skip count and moves to the next page. A short page
            // keeps pageNum and remembers its size.
            loadedInPage = if (list.size == pageSize) 0 else list.size
            if (list.size == pageSize) {
                pageNum++
            }
        }
        srl_promotion_rec.finishLoadMore()
        srl_promotion_rec.finishRefresh()
        updateEmptyState()
    }

    // Shows the error message, stops both spinners and shows the empty view if nothing is loaded.
    override fun requestActionListFailView(s: String?) {
        srl_promotion_rec.finishLoadMore()
        srl_promotion_rec.finishRefresh()
        ToastUtils.showShort(s)
        updateEmptyState()
    }

    // Toggles the base class empty view based on the adapter's item count.
    private fun updateEmptyState() {
        if (promotionAdapter!!.data.size == 0) {
            showEmptyView()
        } else {
            hideEmptyView()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
