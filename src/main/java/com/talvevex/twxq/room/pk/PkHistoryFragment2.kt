/*
 * Shows a paged list of past PKs for the current room and lets the user restart one. initView sets
 * up the list and pull-to-refresh, then requests page 1. Results and failures arrive later through
 * the core-event methods, which read the shared page counter to decide whether to replace or
 * append. Refresh resets the page to 1 and load-more increments it before each request. A
 * confirmed restart goes through PkConfirmListener, and a successful save is passed on to the
 * registered OnSavePkListener.
 */
package com.talvevex.twxq.room.pk

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talvevex.twxq.base.dialog.BaseFragment
import com.talvevex.twxq.room.avroom.adapter.PkHistoryAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.pelridor.erban.R
import com.pelridor.erban.libcommon.util.CollectionUtils
import com.pelridor.xchat_core.manager.AvRoomDataManager
import com.pelridor.xchat_core.pk.IPKCoreClient
import com.pelridor.xchat_core.pk.IPkCore
import com.pelridor.xchat_core.pk.bean.PkVoteInfo
import com.pelridor.xchat_framework.coremanager.CoreEvent
import com.pelridor.xchat_framework.coremanager.CoreManager2

class PkHistoryFragment2 : BaseFragment(), OnRefreshLoadMoreListener {
    protected var adapter: PkHistoryAdapter? = null

    private lateinit var pkHistoryList: List<PkVoteInfo>
    override fun getRootLayoutId(): Int {
        return com.talvevex.twxq.R.layout.fragment_pk_history
    }

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(getContext())
        pkHistoryList = ArrayList()
        adapter = PkHistoryAdapter()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshLoadMoreListener(this)

        // Restart a PK between the same two users, only if both are still on mic
        adapter!!.onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, position: Int) {
                // Ignores clicks while no data is loaded; the clicked row is looked up by its
                // position in the adapter's data.
                if (this@PkHistoryFragment2.adapter != null && !CollectionUtils.isEmpty(this@PkHistoryFragment2.adapter!!.data)) {
                    val PkVoteInfo = this@PkHistoryFragment2.adapter!!.data[position] as PkVoteInfo?
                    if (PkVoteInfo == null) {
                        toast("参数异常！")
                        return
                    }
                    // Both users of the earlier PK must be on mic right now; otherwise only a
                    // toast is shown and nothing is saved.
                    if (AvRoomDataManager.get().isOnMic(PkVoteInfo.uid) && AvRoomDataManager.get().isOnMic(PkVoteInfo.pkUid)) {
                        this@PkHistoryFragment2.dialogManager.showConfirmDialog("确认要再次进行PK吗？", true, PkConfirmListener(PkVoteInfo))
                    } else {
                        toast("PK开启失败，请确认PK用户在麦位上！")
                    }
                }
            }

        }
        loadPkHistory()
    }

    /**
     * The PK core calls this after a save succeeds; nothing happens when no listener has been set.
     */
    @CoreEvent(coreClientClass = IPKCoreClient::class)
    fun onSavePk(pkVoteInfoSave: PkVoteInfo?) {
        if (listener != null) {
            listener!!.onSave()
        }
    }


    @CoreEvent(coreClientClass = IPKCoreClient::class)
    fun onSavePkFail(error: String?) {
        toast(error)
    }


    private fun loadPkHistory() {
        // Uses room id 0 when there is no current room; the request carries the page counter, so
        // page must be updated before this call.
        val avRoomRoomId = if (AvRoomDataManager.get().mCurrentRoomInfo == null) 0L else AvRoomDataManager.get().mCurrentRoomInfo.roomId
        CoreManager2.getCore(IPkCore::class.java).getPkHistoryList(avRoomRoomId, page)
    }


    @CoreEvent(coreClientClass = IPKCoreClient::class)
    fun onPkHistoryList(list: List<PkVoteInfo>?) {
        hideStatus()
        // Page 1 is a refresh that replaces the list, or shows the empty state when nothing came
        // back; later pages append, and an empty page adds nothing.
        if (page == 1) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
            if (CollectionUtils.isEmpty(list)) {
                showNoData(com.talvevex.twxq.R.drawable.pk_ic_no_data, "暂无任何记录~")
            } else {
                hideStatus()
                adapter!!.setNewData(list)
            }
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
            if (!CollectionUtils.isEmpty(list)) {
                adapter!!.addData(list!!)
            }
        }
    }


    @CoreEvent(coreClientClass = IPKCoreClient::class)
    fun onPkHistoryListFail(error: String?) {
        hideStatus()
        // A failed later page steps the counter back so the next load-more retries it, e.g. page 3
        // fails, page returns to 2, and the next load-more asks for 3 again.
        if (page == 1) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh(0)
            showNetworkErr()
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore(0)
            page--
            hideStatus()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onLoadMore(refreshlayout: RefreshLayout) {
        page++
        loadPkHistory()
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        page = 1
        loadPkHistory()
    }


    /**
     * One-based page number shared by the request and result handlers.
     */
    private var page = 1

    private var listener: OnSavePkListener? = null
    fun setOnSavePkListener(listener: OnSavePkListener) {
        this.listener = listener
    }

    /**
     * Implemented by the host to react when a restarted PK has been saved.
     */
    interface OnSavePkListener {
        fun onSave()
    }

}
