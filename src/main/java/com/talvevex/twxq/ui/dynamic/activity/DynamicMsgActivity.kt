/*
 * Shows a paged list of dynamic messages in a pull-to-refresh list and lets the user clear them
 * all. loadData and onRefresh request page 1, and onLoadMore requests the next page through the
 * presenter. showMessages and showLoadError then use pageNo to tell a first-page result from an
 * appended one. The clear button asks for confirmation and then passes the first item's createDate
 * to markMessageRead, and showMarkedRead empties the adapter. pageNo is the only paging state: it
 * is advanced before each load-more request and rolled back when that page comes back empty or
 * fails.
 */
package com.talvevex.twxq.ui.dynamic.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.talvevex.twxq.R
import com.talvevex.twxq.base.activity.BaseMvpActivity
import com.talvevex.twxq.dynamic.presenter.MessagePresenter
import com.talvevex.twxq.dynamic.presenter.MessageView2
import com.talvevex.twxq.ui.common.widget.dialog.ConfirmDialog
import com.talvevex.twxq.ui.dynamic.adapter.DynamicMsgAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.pelridor.erban.libcommon.base.factory.CreatePresenter
import com.pelridor.erban.libcommon.util.CollectionUtils
import com.pelridor.xchat_core.find.dynamic.DynamicMsgInfo
import kotlinx.android.synthetic.main.activity_dynamic_msg.*

@CreatePresenter(MessagePresenter::class)
class DynamicMsgActivity : BaseMvpActivity<MessageView2, MessagePresenter>(), BaseQuickAdapter.OnItemClickListener,
        MessageView2, OnRefreshLoadMoreListener {
    // Stays null until initViews runs, so every !! use assumes onCreate has already finished.
    private var adapter: DynamicMsgAdapter? = null

    private var pageNo = 1
    private var pageSize = 20

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dynamic_msg)

        toolbar.setOnBackBtnListener {
            finish()
        }
        toolbar.setOnRightBtnClickListener {
            // The confirmation is offered only when the list has items, which also keeps data[0]
            // below in range; with an empty list the button does nothing.
            if (adapter!!.data.size > 0) {
                dialogManager.showConfirm("清空后将删除所有的动态消息，确定清空吗？", true, object : ConfirmDialog.ConfirmDialogListener {
                    override fun onOk() {
                        dialogManager.showLoading(this@DynamicMsgActivity)
                        // Only the createDate of the adapter's first item is sent, not the full
                        // list of messages.
                        presenter.markMessageRead(adapter!!.data[0].createDate)
                    }
                }, Gravity.CENTER)
            }
        }
        // initViews must run before initData, because the results of the first load are written
        // into the adapter and refresh layout it creates.
        initViews()
        initData()
    }

    private fun initViews() {
        srlRefresh.setEnableRefresh(true)
        srlRefresh.setEnableLoadMore(true)
        srlRefresh.setOnRefreshLoadMoreListener(this)
        adapter = DynamicMsgAdapter()
        adapter!!.setOnItemClickListener(this)
        rv_list.setHasFixedSize(true)
        rv_list.layoutManager = LinearLayoutManager(this)
        rv_list.adapter = adapter
    }

    private fun initData() {
        loadData()
    }

    override fun loadData() {
        super.loadData()
        showLoading()
        pageNo = 1
        presenter.loadMessages(pageNo, pageSize)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageNo = 1
        presenter.loadMessages(pageNo, pageSize)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page number is raised before the request so that showMessages sees a value other
        // than 1 and appends the result; after the first page, a pull sends page 2.
        pageNo++
        presenter.loadMessages(pageNo, pageSize)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val info = adapter!!.data[position] as DynamicMsgInfo
        DynamicDetailActivity.start(this, info.momentId)
    }


    override fun showMessages(list: List<DynamicMsgInfo>?) {
        hideLoading()
        if (!CollectionUtils.isEmpty(list)) {
            // Page 1 replaces the adapter contents, whether it came from loadData or from a
            // refresh; any later page is appended.
            if (pageNo == 1) {
                srlRefresh.finishRefresh()
                adapter!!.setNewData(list)
            } else {
                srlRefresh.finishLoadMore()
                adapter!!.addData(list!!)
            }
        } else {
            if (pageNo == 1) {
                srlRefresh.finishRefresh()
                showEmptyView(R.drawable.ic_dynamic_empty, "这里空空如也~")
                // An empty first page also turns off further load-more, so paging cannot continue
                // past an empty list.
                srlRefresh.finishLoadMoreWithNoMoreData()
            } else {
                // An empty later page undoes the increment. For example, if page 3 is empty,
                // pageNo goes back to 2, and the next pull asks for page 3 again.
                pageNo--
                srlRefresh.finishLoadMoreWithNoMoreData()
            }
        }
    }

    override fun showLoadError(s: String?) {
        hideLoading()
        if (pageNo == 1) {
            srlRefresh.finishRefresh(false)
            showErrorView()
            srlRefresh.finishLoadMoreWithNoMoreData()
        } else {
            // A failed later page rolls back the same way, so the page that failed is requested
            // again on the next pull.
            pageNo--
            srlRefresh.finishLoadMore(false)
            showToast(s)
        }
    }

    override fun showMarkedRead() {
        dialogManager.dismiss()
        hideLoading()
        // Passing null clears the adapter's data before the empty view is shown.
        adapter?.setNewData(null)
        showEmptyView(R.drawable.ic_dynamic_empty, "这里空空如也~")
    }

    // This dismisses the loading dialog opened in onOk, so a failed clear does not leave it on
    // screen.
    override fun showActionError(s: String?) {
        dialogManager.dismiss()
        showToast(s)
    }
}
