/*
 * Shows a bottom-anchored dialog where the user picks mic-queue entries, a PK type and a duration,
 * then submits a multi-person PK through IPkCore. The dialog registers with CoreManager2 while
 * attached, so the IPKCoreClient success and failure events reach its annotated handlers. submitPk
 * disables the submit image and shows a progress dialog, and either handler re-enables it. Type
 * choice is delegated to MultiplePkSettingTypeDialog, whose listener writes pkType back. Duration
 * choice goes through a menu on the lazily built ConfirmDialog, whose item clicks write pkTime.
 */
package com.talvevex.twxq.room.pk

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.talvevex.twxq.R
import com.talvevex.twxq.base.dialog.BaseDialogFragment
import com.talvevex.twxq.room.avroom.other.MenuItemFactory
import com.talvevex.twxq.room.pk.adapter.PkMicQueueAdapter
import com.talvevex.twxq.room.widget.dialog.ListDataDialog
import com.talvevex.twxq.ui.common.widget.dialog.ConfirmDialog
import com.pelridor.erban.libcommon.widget.MenuItem2
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.manager.AvRoomDataManager
import com.pelridor.xchat_core.pk.IPKCoreClient
import com.pelridor.xchat_core.pk.IPkCore
import com.pelridor.xchat_core.pk.bean.MultiplePkVoteInfo
import com.pelridor.xchat_framework.coremanager.CoreEvent
import com.pelridor.xchat_framework.coremanager.CoreManager2
import com.pelridor.xchat_framework.util.util.ToastUtil

/**
 * PK配置对话框（多人PK）
 */
class MultiplePkSettingDialog : BaseDialogFragment(), View.OnClickListener {

    private val tag = "PKSettingDialog"
    private var loadingDialog: ConfirmDialog? = null
    private var micAdapter: PkMicQueueAdapter? = null
    
    /**
     * Duration in seconds, passed to saveMicPk; the default of 60 matches the "60秒" menu value, so
     * that entry is highlighted the first time the menu opens.
     */
    private var pkTime = 60
    /**
     * Sent unchanged as the type to saveMicPk and handed to the type dialog as its starting
     * selection; the tv_pk_type label is only rewritten after a type is confirmed.
     */
    private var pkType = 2

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registration here and removal in onDetach bound the period in which the CoreEvent
        // handlers below can be invoked.
        CoreManager2.addClient(this)
    }

    override fun onDetach() {
        super.onDetach()
        CoreManager2.removeClient(this)
    }

    fun showPkSetting(manager: FragmentManager) {
        show(manager, tag)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val window = dialog.window
        // The layout is inflated with attachToRoot false, so the returned view is attached by the
        // DialogFragment; the window is then made transparent, full width, wrap-content high and
        // pinned to the bottom.
        val view = inflater.inflate(R.layout.dialog_multiple_pk_setting, window?.findViewById(R.id.content) as ViewGroup?, false)
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(0))
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            window.setGravity(Gravity.BOTTOM)
        }
        isCancelable = true
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<TextView>(R.id.tv_record).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_record_single).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.ll_select_pk_type).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.ll_select_pk_time).setOnClickListener(this)
        view.findViewById<ImageView>(R.id.iv_pk_submit).setOnClickListener(this)

        // 初始化麦序列表
        view.findViewById<RecyclerView>(R.id.rv_mic).layoutManager = GridLayoutManager(context, 4)
        // Kept in a field because submitPk reads the selected entries from this adapter.
        micAdapter = PkMicQueueAdapter()
        view.findViewById<RecyclerView>(R.id.rv_mic).adapter = micAdapter
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_record -> ListDataDialog.Factory.createPkHistory().showDialog(childFragmentManager)
            R.id.tv_record_single -> ListDataDialog.Factory.create("单人PK记录", ListDataDialog.ROOM_PK_HISTORY_SINGLE).showDialog(childFragmentManager)
            R.id.ll_select_pk_type -> {
                // The current pkType is passed in so the type dialog opens with it ticked; the
                // listener is set before show.
                val dialog = MultiplePkSettingTypeDialog.newInstance(pkType)
                dialog.setOnTypeSelectedListener(object : MultiplePkSettingTypeDialog.OnPkTypeSelectedListener {
                    override fun onTypeSelected(type: Int) {
                        this@MultiplePkSettingDialog.pkType = type
                        // Only the label differs between the two branches; pkType was already
                        // stored above.
                        if (type == MultiplePkVoteInfo.PK_TYPE_PERSON_NUM) {
                            requireView().findViewById<TextView>(R.id.tv_pk_type).text = "按人数PK "
                        } else {
                            requireView().findViewById<TextView>(R.id.tv_pk_type).text = "按价值PK "
                        }
                    }
                })
                dialog.showPkTypeDialog(childFragmentManager)
            }
            R.id.ll_select_pk_time -> {
                // LinkedHashMap keeps insertion order, so the menu lists 30 seconds to 20 minutes
                // in this order; values are seconds, e.g. "5分钟" maps to 300.
                val map = LinkedHashMap<String, Int>()
                map["30秒"] = 30
                map["60秒"] = 60
                map["90秒"] = 90
                map["180秒"] = 180
                map["5分钟"] = 60 * 5
                map["10分钟"] = 60 * 10
                map["20分钟"] = 60 * 20
                showPkTimeMenu(map, pkTime)
            }
            R.id.iv_pk_submit -> submitPk()
        }
    }

    /**
     * 多人PK时长
     */
    fun showPkTimeMenu(jsons: Map<String, Int>, time: Int) {
        val items = ArrayList<MenuItem2>()
        for ((k, v) in jsons) {
            val item = MenuItemFactory.createMenuItem(k, object : MenuItemFactory.MenuItemClickListener {
                override fun onClick() {
                    setPkTime(v, k)
                }
            })
            // Colors the entry equal to the current duration, e.g. after choosing 90 the "90秒"
            // item is colored the next time the menu opens.
            if (v == time) {
                item.textColor = "#09CAA2"
            }
            items.add(item)
        }
        // The same ConfirmDialog that later shows submit progress hosts this menu.
        getLoadingDialog().showMenuDialog(items, getString(R.string.cancel))
    }

    private fun setPkTime(time: Int, name: String?) {
        this.pkTime = time
        // The menu key becomes the label; the safe call skips the update if the view is gone.
        view?.findViewById<TextView>(R.id.tv_pk_time)?.text = "$name "
    }

    private fun submitPk() {
        val s = micAdapter?.buildSelectionString()
        // A selection string without a comma is rejected, e.g. "3" shows the toast while "3,5"
        // goes on.
        if (s.isNullOrEmpty() || !s.contains(",")) {
            ToastUtil.showToast("请至少选择两人PK")
            return
        }
        getLoadingDialog().showProgressDialog(context, "请稍后...")
        // Submit stays disabled until onMicPkSaveSuccess or onMicPkSaveFail re-enables it,
        // blocking repeat submissions.
        requireView().findViewById<ImageView>(R.id.iv_pk_submit).isEnabled = false
        val roomInfo = AvRoomDataManager.get().mCurrentRoomInfo
        val roomId = roomInfo.roomId
        val currentUid = CoreManager2.getCore(IAuthCore::class.java).currentUid
        // No return value is read; the outcome arrives through the two CoreEvent handlers below.
        CoreManager2.getCore(IPkCore::class.java).saveMicPk(roomId, currentUid, pkType, s, pkTime)
    }

    @CoreEvent(coreClientClass = IPKCoreClient::class)
    fun onMicPkSaveSuccess() {
        // On success the progress is hidden and the whole setting dialog closes.
        requireView().findViewById<ImageView>(R.id.iv_pk_submit).isEnabled = true
        getLoadingDialog().dismissDialog()
        dismiss()
    }

    @CoreEvent(coreClientClass = IPKCoreClient::class)
    fun onMicPkSaveFail(error: String?) {
        // On failure the dialog stays open with its choices intact, so the user can resubmit after
        // reading the error.
        requireView().findViewById<ImageView>(R.id.iv_pk_submit).isEnabled = true
        getLoadingDialog().dismissDialog()
        ToastUtil.showLongToast(error)
    }

    fun getLoadingDialog(): ConfirmDialog {
        // Built once, on first use, from the current activity and made non-cancelable; progress
        // and the time menu share this instance.
        if (loadingDialog == null) {
            loadingDialog = ConfirmDialog(activity)
            loadingDialog?.setCancelable(false)
        }
        return loadingDialog!!
    }
}
