/*
 * Shows the per-user results of one PK record in a centred, fixed-width dialog. newInstance packs
 * recordId and pkType into the arguments, and onCreate reads them back. onViewCreated wires the
 * taps, picks the scoring label from pkType, builds the list and asks IPkCore for the record's
 * detail. The answer arrives later through the @CoreEvent methods, which can reach this instance
 * because it is registered with CoreManager2 between onAttach and onDetach. Views are looked up
 * through findCachedView, whose map is emptied in onDestroyView.
 */
package com.talvevex.twxq.room.pk

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.talvevex.twxq.R
import com.talvevex.twxq.base.dialog.BaseDialogFragment
import com.talvevex.twxq.room.pk.adapter.MultiplePkResultAdapter
import com.pelridor.xchat_core.pk.IPKCoreClient
import com.pelridor.xchat_core.pk.IPkCore
import com.pelridor.xchat_core.pk.bean.MultiplePkSingleUserInfo
import com.pelridor.xchat_core.pk.bean.MultiplePkVoteInfo
import com.pelridor.xchat_framework.coremanager.CoreEvent
import com.pelridor.xchat_framework.coremanager.CoreManager2
import com.pelridor.xchat_framework.util.util.ScreenUtil2
import com.pelridor.xchat_framework.util.util.ToastUtil

class PkHistoryDetailDialog : BaseDialogFragment() {
    private val TAG = "PKHistoryDetailDialog"
    /**
     * Maps a view id to its findViewById result. It stays null until the first lookup.
     */
    private var viewCache: HashMap<Int, View>? = null

    private var resultAdapter: MultiplePkResultAdapter? = null
    /**
     * Stays -1 if the dialog was created without arguments, and that value is then sent with the
     * detail request.
     */
    private var recordId = -1L
    private var pkType = 1 //PK的类型

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Registering is what lets the @CoreEvent callbacks below reach this instance. onDetach
        // undoes it, so each attach is paired with one detach.
        CoreManager2.register(this)
    }

    override fun onDetach() {
        super.onDetach()
        CoreManager2.unregister(this)
    }

    fun showDialog(manager: FragmentManager?) {
        this.show(manager, TAG)
    }

    override fun onDismiss(dialogInterface: DialogInterface?) {
        super.onDismiss(dialogInterface)
    }

    companion object {


        /**
         * Putting the values in the fragment arguments lets onCreate restore them even when the
         * fragment is recreated by the system.
         */
        fun newInstance(recordId: Long, pkType: Int): PkHistoryDetailDialog {
            val dialog = PkHistoryDetailDialog()
            val args = Bundle()
            args.putLong("recordId", recordId)
            args.putInt("pkType", pkType)
            dialog.arguments = args
            return dialog
        }
    }

    /**
     * These listeners do nothing themselves. Setting them makes the content and title consume taps
     * that would otherwise reach the dismissing outer frame.
     */
    private val LayoutClickStub = View.OnClickListener { }
    private val TitleClickStub = View.OnClickListener { }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            recordId = it.getLong("recordId")
            pkType = it.getInt("pkType")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The dialog is forced non-null, so this only works while the fragment is being shown as a
        // dialog.
        val window = dialog!!.window
        //设置布局的根布局
        val contentView = inflater.inflate(R.layout.dialog_multiple_pk_history_detail, window?.findViewById(R.id.content), false)
        window?.let {
            //去除默认的背景
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The width is fixed at 317dp converted to pixels, and the height follows the content.
            it.setLayout(ScreenUtil2.dp2px(it.context, 317f), ViewGroup.LayoutParams.WRAP_CONTENT)
            //设置居中显示
            it.setGravity(Gravity.CENTER)
        }
        // Lets the back key cancel the dialog, in addition to the outer-frame tap.
        isCancelable = true
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //点击外层布局关闭Dialog
        (findCachedView(com.pelridor.erban.R.id.fr_main) as FrameLayout).setOnClickListener { this.dismiss() }
        // 防止点击内容区域被关闭，顺便写了个自己的点击事件
        (findCachedView(com.pelridor.erban.R.id.ll_content) as LinearLayout).setOnClickListener(LayoutClickStub)
        (findCachedView(com.pelridor.erban.R.id.iv_title) as ImageView).setOnClickListener(TitleClickStub)

        // Only PK_TYPE_PERSON_NUM gets the first label; every other pkType value, including the
        // default 1, gets the second.
        if (pkType == MultiplePkVoteInfo.PK_TYPE_PERSON_NUM) {
            // 按 \u6295\u7968\u603B\u4EBA\u6570 \u8BA1\u5206
            (findCachedView(com.pelridor.erban.R.id.tv_type) as TextView).text = "\u6309\u6295\u7968\u603B\u4EBA\u6570\u8BA1\u5206"
        } else {
            // 按 \u793C\u7269\u603B\u4EF7\u503C \u8BA1\u5206
            (findCachedView(com.pelridor.erban.R.id.tv_type) as TextView).text = "\u6309\u793C\u7269\u603B\u4EF7\u503C\u8BA1\u5206"
        }

        resultAdapter = MultiplePkResultAdapter()
        val recyclerView = findCachedView(com.pelridor.erban.R.id.recyclerView) as RecyclerView
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = resultAdapter

        // The request goes out only after the adapter is attached, because the success callback
        // writes into resultAdapter.
        CoreManager2.getCore(IPkCore::class.java).getMicPkHistoryDetail(recordId)
    }


    @CoreEvent(coreClientClass = IPKCoreClient::class)
    fun onMicPkHistoryDetailSuccess(list: List<MultiplePkSingleUserInfo>?) {
        resultAdapter!!.setNewData(list)
        resultAdapter!!.notifyDataSetChanged()
    }

    @CoreEvent(coreClientClass = IPKCoreClient::class)
    fun onMicPkHistoryDetailFail(error: String?) {
        ToastUtil.show(error)
    }

    /**
     * On the first call it creates the map and returns the fresh lookup. Later calls return the
     * cached view, or look it up and store it. It returns null whenever the fragment has no view
     * yet, and a null lookup is stored but retried on the next call.
     */
    fun findCachedView(id: Int): View? {
        var viewCache = viewCache
        var cachedView: View?
        if (viewCache == null) {
            viewCache = HashMap()
            this.viewCache = viewCache
            // 创建了就必须返回
            cachedView = this.view?.run {
                findViewById<View>(id).also { viewCache[id] = it }
            }
            return cachedView
        } else {
            cachedView = viewCache[id]
        }
        // 没有就去创建并添加，找不到还是返回null
        return cachedView ?: this.view?.run {
            findViewById<View>(id).also { viewCache[id] = it }
        }
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached references would still point at the destroyed views, so the map is emptied to
        // force fresh lookups if the view is created again.
        clearViewCache()
    }
}
