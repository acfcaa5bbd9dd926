/*
 * Lists the current room's PK history with pull-to-refresh. initView wires the refresh layout and
 * the adapter, whose item tap opens PkHistoryDetailDialog for that record, and then starts the
 * first load. loadHistoryList asks IPkCore for the list, and the @CoreEvent handlers end the
 * refresh and then show the rows, an empty state or a network error. onRefresh simply repeats the
 * same request.
 */
package com.talvevex.twxq.room.pk

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.talvevex.twxq.base.dialog.BaseFragment
import com.talvevex.twxq.room.pk.adapter.MultiplePkHistoryAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.pelridor.erban.R
import com.pelridor.erban.libcommon.util.CollectionUtils
import com.pelridor.xchat_core.manager.AvRoomDataManager
import com.pelridor.xchat_core.pk.IPKCoreClient
import com.pelridor.xchat_core.pk.IPkCore
import com.pelridor.xchat_core.pk.bean.MultiplePkHistoryInfo
import com.pelridor.xchat_framework.coremanager.CoreEvent
import com.pelridor.xchat_framework.coremanager.CoreManager2

class PkHistoryFragment : BaseFragment(), OnRefreshListener {
    // 创建listener接口
    interface Listener {

    }

    // 定义listener引用
    private var listener: Listener? = null

    // 给listener赋值
    fun setListener(listener: Listener) {
        this.listener = listener
    }

    private var viewCache: HashMap<Int, View>? = null

    override fun getRootLayoutId(): Int {
        return com.talvevex.twxq.R.layout.fragment_pk_history
    }

    /**
     * Loading more is turned off, so a pull-down refresh is the only way to reload. The adapter is
     * attached before loadHistoryList runs so the success handler finds it.
     */
    override fun initView() {
        (findCachedView(R.id.refresh_layout) as SmartRefreshLayout).setOnRefreshListener(this)
        (findCachedView(R.id.refresh_layout) as SmartRefreshLayout).setEnableLoadMore(false)

        historyAdapter = MultiplePkHistoryAdapter(context)
        historyAdapter!!.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // The tapped record's id and pkType become the arguments of the detail dialog.
                val bean = historyAdapter!!.getItem(position) as MultiplePkHistoryInfo
                PkHistoryDetailDialog.newInstance(bean.id, bean.pkType)
                        .showDialog(fragmentManager)
            }
        }

        val recyclerView = findCachedView(R.id.recyclerView) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = historyAdapter

        loadHistoryList()
    }

    private fun loadHistoryList() {
        val core = CoreManager2.getCore(IPkCore::class.java)
        // Uses whichever room AvRoomDataManager holds at call time, so a refresh follows the
        // currently active room.
        val roomInfo = AvRoomDataManager.get().mCurrentRoomInfo
        core.getMicPkHistoryList(roomInfo.roomId)
    }


    @CoreEvent(coreClientClass = IPKCoreClient::class)
    fun onMicPkHistoryListSuccess(list: List<MultiplePkHistoryInfo>?) {
        // The status overlay is cleared first, so exactly one of the list, empty view or error
        // view ends up visible.
        hideStatus()
        (findCachedView(R.id.refresh_layout) as SmartRefreshLayout).finishRefresh()

        // A null or empty list shows the no-data placeholder and does not call setNewData.
        if (CollectionUtils.isEmpty(list)) {
            showNoData(com.talvevex.twxq.R.drawable.pk_ic_no_data, "\u6682\u65E0\u4EFB\u4F55\u8BB0\u5F55~")
        } else {
            historyAdapter!!.setNewData(list)
        }
    }

    @CoreEvent(coreClientClass = IPKCoreClient::class)
    fun onMicPkHistoryListFail(error: String?) {
        hideStatus()
        (findCachedView(R.id.refresh_layout) as SmartRefreshLayout).finishRefresh(0)

        showNetworkErr()
    }

    private var historyAdapter: MultiplePkHistoryAdapter? = null
    /**
     * Pulling down only repeats the request; the event handlers stop the animation.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadHistoryList()
    }


    /**
     * Works the same way as the dialog's lookup: the map is created on the first call, and a
     * missing entry is looked up and stored. It returns null while the fragment has no view.
     */
    fun findCachedView(id: Int): View? {
        var viewCache = viewCache
        var cachedView: View?
        if (viewCache == null) {
            viewCache = HashMap()
            this.viewCache = viewCache
            // 创建了就必须返回
            cachedView = this.view?.run {
                findViewById<View>(id).also { viewCache.put(id, it) }
            }
            return cachedView
        } else {
            cachedView = viewCache[id]
        }
        // 没有就去创建并添加，找不到还是返回null
        return cachedView ?: this.view?.run {
            findViewById<View>(id).also { viewCache.put(id, it) }
        }
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Empties the cache so the next view instance is not served stale references.
        clearViewCache()
    }

}
