/*
 * Presents an incoming red envelope and lets the user grab it. newInstance stores a
 * SendRedEnvelopeBean in the arguments, and onCreate restores it. onViewCreated attaches the grab
 * click handler, then bindData copies the packet id, sender avatar and nick out of the bean and
 * fills the views. A click sends a grab request for packetId. Success dismisses the dialog and
 * reports the id through OnSendListener, while two specific server codes switch the dialog to its
 * failure state.
 */
package com.talvevex.twxq.room.game.redenvelope.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talvevex.twxq.R
import com.talvevex.twxq.base.dialog.BaseDialogFragment
import com.talvevex.twxq.utils.ImageLoader2
import com.pelridor.erban.libcommon.net.http.HttpClient
import com.pelridor.xchat_core.UriProvider
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.bean.SendRedEnvelopeBean
import com.pelridor.xchat_core.user.bean.RedEnvelopeRecordBean
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.http_image.http.RequestParams
import com.pelridor.xchat_framework.http_image.result.ServiceResult
import com.pelridor.xchat_framework.util.util.ToastUtil
import kotlinx.android.synthetic.main.dialog_rob_red_envelope.*

class RobRedEnvelopeDialog : BaseDialogFragment() {

    // Public so the caller can read the grab result after onRobbed fires; it is set from the
    // response data.
    var record: RedEnvelopeRecordBean? = null
    // Zero until bindData copies it from sendBean; requestRob sends whatever value it holds.
    var packetId: Int = 0
        private set
    private var sendBean: SendRedEnvelopeBean? = null
    private var listener: OnSendListener? = null

    // Same tag string that RedEnvelopeRecordDialog uses, passed to show() by showDialog.
    private val tag = "RedEnvelopeRecordDialog"
    private var sendAvatar: String = ""
    private var sendNick: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            sendBean = args.getSerializable("sendRedEnvelopeBean") as SendRedEnvelopeBean?
        }
    }

    private fun bindData() {
        // With no bean the views stay unfilled and packetId stays 0.
        if (sendBean == null) {
            ToastUtil.showToast("数据错误，请重试")
            return
        }
        // The !! throws if the bean returns a null packet id, avatar or nick.
        packetId = sendBean?.getPacketId()!!
        sendAvatar = sendBean?.getSendAvatar()!!
        sendNick = sendBean?.getSendNick()!!

        if (!TextUtils.isEmpty(sendBean!!.sendAvatar)) {
            ImageLoader2.loadImage(context, sendBean!!.sendAvatar, civ_send_avatar,
                    R.drawable.ic_default_avatar)
        }
        tv_send_nick.text = sendBean!!.sendNick
        tv_send_content.text = sendBean!!.getPacketDesc()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val dialog = dialog
        val window = dialog.window
        val root = inflater.inflate(R.layout.dialog_rob_red_envelope,
                window?.findViewById<View>(R.id.content) as ViewGroup?, false)
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Centered and sized to its content, over a transparent background.
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            window.setGravity(Gravity.CENTER)
        }
        isCancelable = true
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The click listener is set before bindData, but both run synchronously here, so packetId
        // is set before any click can be handled.
        initRobButton()
        bindData()
    }

    private fun initRobButton() {
        iv_rob_red_envelope.setOnClickListener { requestRob() }
    }

    fun showDialog(manager: FragmentManager) {
        this.show(manager, tag)
    }

    fun showRobFailure() {
        // Called from the network callback, which may come after the view is gone; the guard keeps
        // the synthetic view lookups from running then.
        if (view == null) return
        ll_target.visibility = View.GONE
        tv_send_content.visibility = View.GONE
        iv_rob_red_envelope.visibility = View.GONE
        // Hides the sender row, the message and the grab button, leaving only the failure text.
        tv_rob_failure.visibility = View.VISIBLE
    }

    private fun requestRob() {
        val params = RequestParams.getDefaultParams().apply {
            put("uid", "" + CoreManager.getCore(IAuthCore::class.java).currentUid)
            put("ticket", CoreManager.getCore(IAuthCore::class.java).ticket)
            put("packetId", packetId.toString())
        }

        HttpClient.getInstance().request(UriProvider.RedPacket.robPacket(), params, object : HttpClient.ResponseCallback<ServiceResult<RedEnvelopeRecordBean>>() {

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
                        // A success flag with no data is still treated as an error, and the dialog
                        // stays open.
                        if (record == null) {
                            ToastUtil.showToast("数据异常")
                        } else {
                            dismiss()
                            // Called after dismiss, with the packetId set by bindData.
                            listener?.onRobbed(packetId)
                        }
                    }
                    // Either of these two codes shows the failure state in place instead of a
                    // toast; any other failure code shows the server message.
                    result.code == 200157 -> showRobFailure()
                    result.code == 200159 -> showRobFailure()
                    else -> ToastUtil.showToast(result.errorMessage)
                }
            }
        })
    }

    fun setOnSendListener(onSendListener: OnSendListener) {
        listener = onSendListener
    }

    interface OnSendListener {
        fun onRobbed(packetId: Int)
    }

    companion object {

        fun newInstance(sendRedEnvelopeBean: SendRedEnvelopeBean): RobRedEnvelopeDialog {
            val dialog = RobRedEnvelopeDialog()
            val args = Bundle()
            args.putSerializable("sendRedEnvelopeBean", sendRedEnvelopeBean)
            dialog.arguments = args
            return dialog
        }
    }
}
