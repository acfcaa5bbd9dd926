/*
 * A bottom-anchored input dialog for a tag title. onCreate applies the dialog style, and
 * onCreateView makes the window transparent, full width and bottom-aligned. onViewCreated passes
 * the EditText to StringUtils.setEditTextInputSpeChat and wires the send button. On send, empty
 * input shows a toast; otherwise the dialog closes and the trimmed text goes to the
 * OnSendListener, which must be set beforehand.
 */
package com.talvevex.twxq.ui.me.user.bestfriend

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.talvevex.twxq.R
import com.talvevex.twxq.base.dialog.BaseDialogFragment
import com.pelridor.xchat_core.utils.StringUtils
import com.pelridor.xchat_framework.widget.toast.ToastHelper

class TagInputDialog : BaseDialogFragment() {

    private var sendListener: OnSendListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect before the dialog is created, which is why it is called in
        // onCreate rather than in onCreateView.
        setStyle(STYLE_NORMAL, R.style.dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val window = dialog.window
        val contentView = inflater.inflate(
            R.layout.dialog_best_friend_tag_input,
            window!!.findViewById(android.R.id.content), false
        )
        isCancelable = true
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.window!!.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle) //添加动画
        dialog!!.window!!.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        dialog!!.window!!.setGravity(Gravity.BOTTOM)
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        StringUtils.setEditTextInputSpeChat(view.findViewById<EditText>(R.id.et_title_input))
        val tv_send_title: TextView = view.findViewById(R.id.tv_send_title)
        tv_send_title.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val et_title_input: EditText = view.findViewById(R.id.et_title_input)
                // Trimming makes whitespace-only input count as empty: "   " becomes "" and
                // triggers the toast.
                val content = et_title_input.text.toString().trim()
                if (TextUtils.isEmpty(content)) {
                    ToastHelper.show(context, "请输入数量", 1)
                    return
                }
                // The dialog closes before the callback, so the listener sees the title only after
                // the input is gone.
                dismiss()
                sendListener!!.onSend(content)
            }
        })
    }

    interface OnSendListener {
        fun onSend(title: String)
    }

    fun setSendListener(sendOnclick: OnSendListener) {
        sendListener = sendOnclick
    }
}
