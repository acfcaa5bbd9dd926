/*
 * Shows a bottom-anchored input dialog for a custom gift quantity and reports a valid number
 * through OnSendListener. onCreateView styles the dialog window and inflates the layout.
 * onViewCreated wires the send button, which validates the text, dismisses the dialog and then
 * calls the listener. setSendListener has to be called before the user taps send, or the number is
 * dropped.
 */
package com.talvevex.twxq.room.gift

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import com.talvevex.twxq.R
import com.talvevex.twxq.base.dialog.BaseDialogFragment
import com.pelridor.xchat_framework.widget.toast.ToastHelper

class GiftNumberDialog : BaseDialogFragment() {

    private var sendListener: OnSendListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.dialog)

    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val dialog = dialog
        val window = dialog?.getWindow()
        // The window's content view is passed only for layout parameters; attachToRoot is false
        // because the fragment attaches the returned view itself.
        val convertView: View = inflater.inflate(R.layout.dialog_gift_input, window?.findViewById(android.R.id.content), false)
        this.isCancelable = true
        // window!! expects the dialog to exist already when onCreateView runs.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle)
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.BOTTOM)
        return convertView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(com.pelridor.erban.R.id.tv_send_number).setOnClickListener {
            val input = view!!.findViewById<EditText>(com.pelridor.erban.R.id.et_gift_number)
            val numberStr = input!!.text.toString().trim()
            if (TextUtils.isEmpty(numberStr)) {
                ToastHelper.show(context, "请输入数量", 1)
                return@setOnClickListener
            }
            // Text that does not parse as an Int, including values beyond Int range such as
            // 3000000000, falls back to 0 and so gets the greater-than-zero message.
            val number = numberStr.toIntOrNull() ?: 0
            if (number <= 0) {
                ToastHelper.show(context, "请输入大于0的数", 1)
                return@setOnClickListener
            }
            dismiss()
            sendListener?.onSend(number)
        }
    }

    fun setSendListener(sendOnclick: OnSendListener) {
        this.sendListener = sendOnclick
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    interface OnSendListener {
        fun onSend(number: Int)
    }

}
