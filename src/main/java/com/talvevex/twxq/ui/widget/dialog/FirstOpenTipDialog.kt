/*
 * Shows a fixed-size notice dialog whose body text is built from styled pieces, two of which are
 * links. bindViews wires both buttons to dismiss the dialog. It then builds a list of SpanBuilder
 * items, with plain text in the secondary color and link text in an accent color, turns them into
 * one styled text and enables link taps. Each link's span opens CommonWebViewActivity at the user
 * agreement or privacy policy URL from WebUrl. onStart resizes the window after the views exist.
 */
package com.talvevex.twxq.ui.widget.dialog

import android.graphics.drawable.ColorDrawable
import android.support.v4.content.ContextCompat
import android.text.method.LinkMovementMethod
import android.widget.TextView
import com.hncxco.library_ui.widget.DialogViewHolder
import com.hncxco.library_ui.widget.dialog.BaseDialog
import com.talvevex.twxq.R
import com.talvevex.twxq.ui.web.CommonWebViewActivity
import com.pelridor.xchat_core.WebUrl
import com.pelridor.xchat_framework.util.util.SpanBuilder
import me.jessyan.autosize.utils.AutoSizeUtils
import java.util.ArrayList
import java.util.HashMap

class FirstOpenTipDialog : BaseDialog() {

    override fun getLayoutId(): Int {
        return R.layout.dialog_first_open_tip
    }


    override fun onStart() {
        super.onStart()
        // Sizing is applied in onStart, where the dialog window is available. Both the window and
        // the fragment context must be present, or the default size stays.
        dialog?.run {
            if (window != null && this@FirstOpenTipDialog.context != null) {
                val color = ContextCompat.getColor(this@FirstOpenTipDialog.context!!, android.R.color.transparent)
                window?.run {
                    setBackgroundDrawable(ColorDrawable(color))
                    // Both sizes go through dp2px, so the 303 by 399 dp box scales with screen
                    // density.
                    setLayout(AutoSizeUtils.dp2px(context, 303f), AutoSizeUtils.dp2px(context, 399f))
                }
            }
        }
    }

    override fun bindViews(viewHolder: DialogViewHolder?) {

        val tv_desc = viewHolder!!.getView(R.id.tv_desc) as TextView
        val mTvCancel = viewHolder.getView(R.id.tv_cancel) as TextView
        val mTvOk = viewHolder.getView(R.id.tv_ok) as TextView

        mTvCancel.setOnClickListener {
            dismiss()
        }
        mTvOk.setOnClickListener {
            dismiss()
        }

        // The order of items in this list is the reading order of the text.
        val strs: ArrayList<HashMap<String, Any>> = ArrayList<HashMap<String, Any>>()
        strs.add(SpanBuilder.textItem("感谢您使用快乐派对，欢迎您点击查看", ContextCompat.getColor(context!!, R.color.text_secondary)))
        strs.add(SpanBuilder.clickableItem("《用户服务协议》", ContextCompat.getColor(context!!, R.color.color_ff7550FF),
            UserAgreementSpan(Any(), this, strs)
        ))
        strs.add(SpanBuilder.textItem("和", ContextCompat.getColor(context!!, R.color.text_secondary)))
        strs.add(SpanBuilder.clickableItem("《隐私政策》", ContextCompat.getColor(context!!, R.color.color_ff7550FF),
            PrivacyPolicySpan(Any(), this, strs)
        ))
        strs.add(SpanBuilder.textItem(
            "，如您同意，请点击“同意”并接受我们的服务，感谢您的信任！\n" +
                "我们非常重视隐私和个人信息保护。在您使用的过程中，我们可能会对您部分个人信息进行收集、使用和共享。\n" +
                "1.我们可能会申请系统设备权限收集设备信息、日志信息，用于下载及缓存相关文件。\n" +
                "2.我们可能会申请位置权限，用于帮助你在发布的信息中展示位置或丰富信息推荐维度。\n" +
                "3.上述权限以及摄像头、麦克风、相册、存储空间、GPS等敏感权限均不会默认或强制开启收集信息。\n" +
                "4.未经您同意，我们不会出售或出租您的任何信息。\n" +
                "5.您可以访问、更正、删除个人信息，我们也提供账户注销、投诉方式。", ContextCompat.getColor(context!!, R.color.text_secondary)
        ))

        tv_desc.setText(SpanBuilder.build(strs))
        // Without LinkMovementMethod the clickable spans would render but not receive taps; the
        // transparent highlight hides the flash on tap.
        tv_desc.setMovementMethod(LinkMovementMethod.getInstance())
        tv_desc.setHighlightColor(ContextCompat.getColor(context!!, R.color.transparent))
    }

    class UserAgreementSpan(o: Any, private val dialog: FirstOpenTipDialog, private val strs: ArrayList<HashMap<String, Any>>) : SpanBuilder.ClickableSpanItem(o) {
        override fun onSpanClick() {
            // This uses the dialog's context at click time, which is null once the fragment has
            // been detached.
            CommonWebViewActivity.start(dialog.context, WebUrl.getUserAgreement())
        }
    }

    class PrivacyPolicySpan(o: Any, private val dialog: FirstOpenTipDialog, private val strs: ArrayList<HashMap<String, Any>>) : SpanBuilder.ClickableSpanItem(o) {
        override fun onSpanClick() {
            CommonWebViewActivity.start(dialog.context, WebUrl.getUserPolicy())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
