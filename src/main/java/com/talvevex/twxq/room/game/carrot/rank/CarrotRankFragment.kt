/*
 * Shows one ranking list, chosen by a type passed through newInstance, for the room the user is
 * currently in. initView sets up the list and pull-to-refresh, then loads data right away. Each
 * load and each pull sends roomId, type and the user's credentials as a GET to the rank endpoint.
 * The reply ends the refresh animation and either fills the adapter or shows the empty-state text.
 */
package com.talvevex.twxq.room.game.carrot.rank

import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.talvevex.twxq.R
import com.talvevex.twxq.base.dialog.BaseFragment
import com.talvevex.twxq.room.game.carrot.adapter.ProtectCarrotRankAdapter
import com.talvevex.twxq.ui.home.adpater.decoration.EdgeDecoration
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.pelridor.erban.libcommon.net.http.HttpClient
import com.pelridor.erban.libcommon.util.CollectionUtils
import com.pelridor.xchat_core.UriProvider
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.manager.AvRoomDataManager
import com.pelridor.xchat_core.user.bean.UserInfo
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.http_image.http.RequestParams
import com.pelridor.xchat_framework.http_image.result.ServiceResult
import kotlinx.android.synthetic.main.fragment_carrot_rank.*
import me.jessyan.autosize.utils.AutoSizeUtils

class CarrotRankFragment : BaseFragment() {

    /**
     * Stays 0 when no current room info exists at initView time, and 0 is then sent as the roomId.
     */
    private var roomId:Long = 0
    private var rankType: Int = 1
    private var rankAdapter: ProtectCarrotRankAdapter? = null

    companion object {
        fun newInstance(type: Int): CarrotRankFragment {
            return CarrotRankFragment().apply {
                arguments = Bundle().apply {
                    putInt("type", type)
                }
            }
        }
    }

    override fun onInitArguments(arguments: Bundle?) {
        // Bundle.getInt returns 0 for a missing key, so the fallback of 1 only applies when no
        // arguments bundle was set at all.
        rankType = arguments?.getInt("type") ?: 1
    }

    override fun initView() {
        rankAdapter = ProtectCarrotRankAdapter()
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = rankAdapter

        // Each row gets an 8dp bottom gap from RankItemDecoration.
        recyclerView.addItemDecoration(RankItemDecoration())
        srl_refresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadRankData()
            }
        })
        // Only pull-to-refresh is enabled; the list is loaded as a single page with no paging
        // parameters.
        srl_refresh.setEnableLoadMore(false)

        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            roomId = AvRoomDataManager.get().mCurrentRoomInfo.roomId
        }
        loadRankData()
    }

    override fun getRootLayoutId(): Int {
        return R.layout.fragment_carrot_rank
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    class RankItemDecoration : EdgeDecoration() {
        override fun getItemOffsets(
            outRect: Rect?,
            view: View?,
            parent: RecyclerView?,
            state: RecyclerView.State?
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            // Set after super, so this replaces whatever bottom offset EdgeDecoration computed.
            outRect?.bottom = AutoSizeUtils.dp2px(view?.context, 8f)
        }
    }

    /**
     * 加载排行数据
     *
     */
    private fun loadRankData() {
        val params = RequestParams.create()
        params.put("roomId", roomId.toString())
        params.put("type", rankType.toString())
        params.put("ticket", CoreManager.getCore(IAuthCore::class.java).ticket)
        params.put("uid", CoreManager.getCore(IAuthCore::class.java).currentUid.toString())
        HttpClient.instance().get(UriProvider.getPoundEggRank(), params, object : HttpClient.ResponseCallback<ServiceResult<List<UserInfo>>>() {

            override fun onResponse(response: ServiceResult<List<UserInfo>>?) {
                handleResponse(response!!)
            }

            override fun onError(e: Exception?) {
                // The reply can arrive after the view is destroyed, when the synthetic view
                // reference is null, so the refresh layout is accessed with a safe call.
                srl_refresh?.let {
                    it.finishRefresh()
                }
            }

            private fun handleResponse(response: ServiceResult<List<UserInfo>>) {
                srl_refresh?.let {
                    it.finishRefresh()
                }
                // A failed reply or an already destroyed view leaves the current list and
                // visibility unchanged.
                if (response.isSuccess && recyclerView != null && tv_no_data != null) {
                    // Null or empty data switches to the no-data text and hides the list.
                    if (CollectionUtils.isEmpty(response.data)) {
                        tv_no_data.visibility = View.VISIBLE
                        recyclerView.visibility = View.GONE
                    } else {
                        tv_no_data.visibility = View.GONE
                        recyclerView.visibility = View.VISIBLE
                        // setNewData replaces the whole list, so each refresh shows only the
                        // latest ranking.
                        rankAdapter?.setNewData(response.data)
                    }
                }
            }
        })
    }
}
