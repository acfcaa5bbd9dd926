/*
 * Shows a centered prompt that cannot be cancelled, asking the user to accept or reject a
 * best-friend request that came with a gift. The request is built from a FriendApplyBean that
 * Factory.create places in the arguments bundle. onCreate reads the bean and registers the dialog
 * with CoreManager2. onViewCreated fills in the message and wires both buttons to respond, which
 * passes the answer to IAVRoomCore. The dialog then closes from the success or failure handler,
 * and onDismiss unregisters it and notifies the optional OnDialogListener.
 */
package com.talvevex.twxq.room.widget.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.content.DialogInterface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.talvevex.twxq.R
import com.talvevex.twxq.base.dialog.BaseDialogFragment
import com.pelridor.xchat_core.im.avroom.IAVRoomCore
import com.pelridor.xchat_core.im.avroom.IAVRoomCoreClient
import com.pelridor.xchat_core.room.bean.FriendApplyBean
import com.pelridor.xchat_framework.coremanager.CoreEvent
import com.pelridor.xchat_framework.coremanager.CoreManager2
import com.pelridor.xchat_framework.util.util.LogUtil2
import com.pelridor.xchat_framework.util.util.ToastUtil

class BestFriendApplyDialog : BaseDialogFragment() {

    private var applyInfo: FriendApplyBean? = null
    private var dialogListener: OnDialogListener? = null

    private val tag = "BestFriendApplyDialog"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The "data" key must match the one written in Factory.create. With no arguments,
            // applyInfo stays null and onViewCreated dismisses the dialog.
            applyInfo = it.getSerializable("data") as FriendApplyBean?
        }
        // Registered here and removed in onDismiss, so the @CoreEvent handlers below are attached
        // for the dialog's whole lifetime, not only while its view exists.
        CoreManager2.addClient(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val dialog = dialog!!
        val window: Window = dialog.window!!
        val view: View = inflater.inflate(R.layout.dialog_best_friend_confirm, window.findViewById(android.R.id.content), false)
        // Back press and outside taps cannot close it. It closes only through one of the response
        // handlers, or through dismiss when the bean is missing.
        setCancelable(false)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.CENTER)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        applyInfo?.let { applyInfo ->
            val spannable: SpannableStringBuilder = SpannableStringBuilder("")
            val colorSpan = ForegroundColorSpan(context!!.resources.getColor(R.color.color_9450F1))
            spannable.append(applyInfo.sendNick)
            // The span covers only the nickname. For a sendNick of "Ann" it spans 0 to 3, and
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the text appended from index 3 onward from taking the
            // color.
            spannable.setSpan(colorSpan, 0, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable.append("赠送你")
                    .append(applyInfo.giftName)
                    .append("，你要和他成为挚友吗？")

            requireView()!!.findViewById<TextView>(R.id.tv_content).text = spannable
            requireView()!!.findViewById<TextView>(R.id.tv_cancel).text = "拒绝"
            requireView()!!.findViewById<TextView>(R.id.tv_submit).text = "接收"

            // 0 and 1 are the reject and accept codes documented on respond.
            requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
                respond(0)
            }
            requireView().findViewById<TextView>(R.id.tv_submit).setOnClickListener {
                respond(1)
            }
        } ?: dismiss()

    }

    /**
     * 成为挚友，点击按钮的操作
     * @param result Int 0:拒绝、1:同意
     */
    private fun respond(result: Int) {
        applyInfo?.let { info ->
            val avRoomCore = CoreManager2.getCore(IAVRoomCore::class.java)
            // No dismiss follows this call, so the dialog stays open until
            // onRespondFriendApplySuccess or onRespondFriendApplyFail runs.
            avRoomCore.respondFriendApply(
                    info.getGiftId(),
                    info.getRoomId(),
                    info.sendUid,
                    result
            )
        } ?: dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Pairs with addClient in onCreate. The listener is told only after the dialog has
        // unregistered.
        CoreManager2.removeClient(this)
        dialogListener?.onDialogDismissed()
        super.onDismiss(dialog)
    }

    @CoreEvent(value = IAVRoomCoreClient::class)
    fun onRespondFriendApplySuccess() {
        com.pelridor.xchat_framework.util.util.LogUtil2.log(tag, "挚友申请，响应成功")
        dismiss()
    }

    @CoreEvent(value = IAVRoomCoreClient::class)
    fun onRespondFriendApplyFail(e: Exception?) {
        com.pelridor.xchat_framework.util.util.LogUtil2.log(tag, "挚友申请，响应失败")
        // Failure still closes the dialog after the toast, so the user cannot answer again from
        // this instance.
        ToastUtil.show(e?.message)
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun setDialogListener(listener: OnDialogListener) {
        this.dialogListener = listener
    }

    interface OnDialogListener {
        fun onDialogDismissed()
    }

    companion object Factory {

        /**
         * Stores the bean under the key onCreate reads. Because it travels in the arguments
         * bundle, the Fragment framework restores it when the fragment is recreated.
         */
        fun create(applyInfo: FriendApplyBean): BestFriendApplyDialog {
            val dialog = BestFriendApplyDialog()
            val bundle = Bundle()
            bundle.putSerializable("data", applyInfo)
            dialog.arguments = bundle
            return dialog
        }

    }

}
