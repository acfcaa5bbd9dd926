/*
 * Shows a red envelope's details in a dialog anchored to the bottom of the screen. The packet id
 * arrives through the arguments Bundle built by newInstance. onViewCreated wires the refresh
 * layout, the list and the close button, then fetches the packet detail from the server. A
 * successful response stores the record and, if the view still exists, fills the header and hands
 * the receivers to ReceiveRecordAdapter. refreshViews depends on initRecycler having created the
 * adapter first.
 */
package com.talvevex.twxq.room.game.redenvelope.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.talvevex.twxq.R
import com.talvevex.twxq.base.dialog.BaseDialogFragment
import com.talvevex.twxq.room.game.redenvelope.adapter.ReceiveRecordAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.pelridor.erban.libcommon.net.http.HttpClient
import com.pelridor.erban.libcommon.util.CollectionUtils
import com.pelridor.xchat_core.UriProvider
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.user.bean.RedEnvelopeRecordBean
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.http_image.http.RequestParams
import com.pelridor.xchat_framework.http_image.result.ServiceResult
import com.pelridor.xchat_framework.util.util.ToastUtil
import kotlinx.android.synthetic.main.dialog_red_envelope_detail.*

class RedEnvelopeRecordDialog : BaseDialogFragment() {

    private var packetId: Int = 0
    private val tag = "RedEnvelopeRecordDialog"
    // Set by setRecord or replaced by a successful detail response; both fill methods return early
    // while it is null.
    private var record: RedEnvelopeRecordBean? = null
    private var receiveList: MutableList<RedEnvelopeRecordBean.ReceiveListBean> = mutableListOf()
    private var adapter: ReceiveRecordAdapter? = null

    // Only stores the record without redrawing; requestDetail overwrites it on success.
    fun setRecord(record: RedEnvelopeRecordBean?) {
        this.record = record
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            packetId = args.getInt("packetId")
        }
    }

    private fun refreshViews() {
        fillHeader()
        fillReceiveList()
    }

    // Copies the record's receivers into receiveList and pushes them to the adapter; adapter!!
    // needs initRecycler to have run, which onViewCreated ensures by calling it before
    // requestDetail.
    private fun fillReceiveList() {
        record ?: return
        val receiveListBeans = record!!.receiveListBeans
        receiveList.clear()
        if (!CollectionUtils.isEmpty(receiveListBeans)) {
            receiveList.addAll(receiveListBeans)
        }
        adapter!!.setData(receiveList)
        // Needed because setData only swaps the backing list without notifying the RecyclerView.
        adapter!!.notifyDataSetChanged()
    }

    private fun fillHeader() {
        record ?: return
        tv_target_nick.text = record?.sendNickName

        if (!TextUtils.isEmpty(record?.sendAvatar)) {
            Glide.with(civ_avatar).load(record?.sendAvatar)
                    .into(civ_avatar)
        }
        tv_receive_amount.text = record?.packetMoney.toString()
        // Shows the received count over the total, e.g. recvPacketNum 3 and packetNum 10 give "已领取
        // 3/10".
        tv_receive_detail_number.text = "已领取 ${record?.recvPacketNum}/${record?.packetNum}"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val window = dialog.window
        val root = inflater.inflate(R.layout.dialog_red_envelope_detail,
                window?.findViewById<View>(R.id.content) as ViewGroup?, false)
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Full width, height fitted to content, anchored to the bottom edge, over a
            // transparent background so the layout's own shape shows.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            window.setGravity(Gravity.BOTTOM)
        }
        isCancelable = true
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: the adapter must exist before the response of requestDetail can reach
        // refreshViews.
        initRefresh()
        initRecycler()
        initClose()
        requestDetail()
    }

    private fun initRefresh() {
        srl_receive_detail.setEnableRefresh(true)
        srl_receive_detail.setEnableLoadMore(false)
        srl_receive_detail.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // Pull-to-refresh makes no new request; it only ends the refresh indicator after
                // 3000 ms.
                srl_receive_detail.finishRefresh(3000)
            }
        })
    }

    private fun initRecycler() {
        rv_receive_detail.layoutManager = LinearLayoutManager(context)
        adapter = ReceiveRecordAdapter(context)
        adapter!!.setData(receiveList)
        rv_receive_detail.adapter = adapter
    }

    private fun initClose() {
        iv_detail_back.setOnClickListener { dismiss() }
    }

    fun showDialog(manager: FragmentManager) {
        this.show(manager, tag)
    }

    private fun requestDetail() {
        val params = RequestParams.getDefaultParams().apply {
            put("uid", "" + CoreManager.getCore(IAuthCore::class.java).currentUid)
            put("ticket", CoreManager.getCore(IAuthCore::class.java).ticket)
            put("packetId", packetId.toString())
        }

        HttpClient.getInstance().request(UriProvider.RedPacket.getPacketDetail(), params, object : HttpClient.ResponseCallback<ServiceResult<RedEnvelopeRecordBean>>() {

            override fun onResponse(response: ServiceResult<RedEnvelopeRecordBean>?) {
                handleResult(response)
            }

            override fun onError(e: Exception?) {
                ToastUtil.showToast(e?.message)
            }

            fun handleResult(result: ServiceResult<RedEnvelopeRecordBean>?) {
                when {
                    result == null -> ToastUtil.showToast("数据异常")
                    result.isSuccess -> {
                        record = result.data
                        // The response may arrive after the view is destroyed; skipping
                        // refreshViews then keeps the synthetic view lookups from running.
                        if (this@RedEnvelopeRecordDialog.view != null) refreshViews()
                    }
                    else -> ToastUtil.showToast(result.errorMessage)
                }
            }
        })

    }

    companion object {

        /**
         * Puts packetId into the arguments Bundle so onCreate can read it back, also after the
         * fragment is recreated.
         */
        fun newInstance(packetId: Int): RedEnvelopeRecordDialog {
            val dialog = RedEnvelopeRecordDialog()
            val args = Bundle()
            args.putInt("packetId", packetId)
            dialog.arguments = args
            return dialog
        }
    }
}
