/*
 * Shows a bottom-anchored dialog that lists the user's reward records in pages of 10. This class
 * is the listener for both pull-to-refresh and load-more on SmartRefreshLayout. Every load goes
 * through loadRecords(page): the first load and each refresh ask for page 1, and load-more asks
 * for pageNum + 1. On success, page 1 replaces the adapter's data and later pages are appended to
 * it. Load-more is switched off once a page comes back empty or short. pageNum is the only state
 * carried between loads.
 */
package com.talvevex.twxq.room.game.carrot

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talvevex.twxq.R
import com.talvevex.twxq.base.dialog.BaseDialogFragment
import com.talvevex.twxq.room.game.carrot.adapter.ProtectCarrotRecordAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.pelridor.erban.libcommon.net.http.HttpClient
import com.pelridor.erban.libcommon.util.CollectionUtils
import com.pelridor.xchat_core.UriProvider
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.gift.EggGiftInfo
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.http_image.http.RequestParams
import com.pelridor.xchat_framework.http_image.result.ServiceResult
import kotlinx.android.synthetic.main.dialog_protect_carrot_reward_record.*

class CarrotRewardRecordDialog : BaseDialogFragment(), OnRefreshLoadMoreListener {

    private var adapter: ProtectCarrotRecordAdapter? = null
    // This holds the last page received successfully. It starts at 1, so the first load-more asks
    // for page 2.
    private var pageNum = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val window = dialog.window
        val view = inflater.inflate(R.layout.dialog_protect_carrot_reward_record, window.findViewById(android.R.id.content), false)
        isCancelable = true
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.BOTTOM)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        iv_back.setOnClickListener { dismiss() }
        adapter = ProtectCarrotRecordAdapter()
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        refresh_layout.setOnRefreshLoadMoreListener(this)

        // The first load takes the same page-1 path as pull-to-refresh.
        loadRecords(1)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // If page 3 was the last success, this asks for page 4. After a failed request pageNum
        // stays put, so the same page is asked for again next time.
        loadRecords(pageNum + 1)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadRecords(1)
    }

    private fun loadRecords(page: Int) {
        val params = RequestParams.getParams()
        // Prefixing with "" turns the uid, the ticket and the numbers into strings for the params
        // map.
        params["uid"] = "" + CoreManager.getCore(IAuthCore::class.java).currentUid
        params["ticket"] = "" + CoreManager.getCore(IAuthCore::class.java).ticket
        params["pageNum"] = "" + page
        // This page size must match the 10 in the short-page check further down, which decides
        // whether more pages exist.
        params["pageSize"] = "" + 10
        HttpClient.getInstance().request(UriProvider.getPoundEggRewordRecord(), params, object : HttpClient.ResponseCallback<ServiceResult<List<EggGiftInfo>>>() {

            override fun onError(e: Exception) {
                // The animation that ends matches the request type: page 1 came from a refresh or
                // the first load, and any other page came from load-more. The safe call skips this
                // if the view is already gone.
                if (page == 1) {
                    refresh_layout?.run { finishRefresh() }
                } else {
                    refresh_layout?.run { finishLoadMore() }
                }
            }

            override fun onResponse(response: ServiceResult<List<EggGiftInfo>>) {
                // Only a successful reply moves pageNum to the requested page.
                if (response.isSuccess) {
                    pageNum = page
                }

                // refresh_layout is a synthetic view lookup and is null once the view is
                // destroyed. In that case the reply is dropped after pageNum has been updated.
                if (refresh_layout == null) {
                    return
                }
                if (response.isSuccess) {
                    var datas = response.data
                    if (page == 1) {
                        refresh_layout?.run { finishRefresh() }
                        // A null first page becomes an empty list, so the adapter is cleared
                        // instead of keeping the old rows.
                        if (datas == null) {
                            datas = arrayListOf()
                        } else {
                            // A non-null first page turns load-more back on, undoing an earlier
                            // switch-off from a short page. The checks below may turn it off
                            // again.
                            refresh_layout.setEnableLoadMore(true)
                        }
                        adapter?.setNewData(datas)
                    } else {
                        refresh_layout?.run { finishLoadMore() }
                        // A null or empty later page appends nothing.
                        if (!CollectionUtils.isEmpty(datas)) {
                            adapter?.addData(datas!!)
                        }
                    }

                    // a page shorter than the page size means there is nothing more to load
                    if (!CollectionUtils.isEmpty(datas)) {
                        // For example, 7 rows is less than 10 and reaches b(false). Exactly 10
                        // rows does not, and a null or empty page reaches b(false) below.
                        if (datas!!.size < 10) {
                            refresh_layout.setEnableLoadMore(false)
                        }
                    } else {
                        refresh_layout.setEnableLoadMore(false)
                    }

                } else if (page == 1) {
                    refresh_layout?.run { finishRefresh() }
                } else {
                    refresh_layout?.run { finishLoadMore() }
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
