/*
 * Collects a positive whole number in a dialog anchored to the bottom of the screen and hands it
 * to a listener. onCreateView makes the window span the screen width at the bottom, with a
 * transparent background and a custom animation. onViewCreated wires the confirm button, which
 * validates the field, dismisses the dialog, then calls OnNumberConfirmListener. The listener must
 * be set through setListener before confirming, or the value is dropped.
 */
package com.talvevex.twxq.ui.widget.dialog

import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import com.hncxco.library_ui.widget.DrawableTextView
import com.talvevex.twxq.R
import com.talvevex.twxq.base.dialog.BaseDialogFragment
import com.pelridor.xchat_framework.util.util.ToastUtil

class NumberInputDialog : BaseDialogFragment() {
    private var listener: OnNumberConfirmListener? = null
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setStyle(STYLE_NORMAL, R.style.dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View {
        val window = dialog!!.window
        // Inflating against the window's content view gives the layout its parent's layout params
        // without attaching it, because the fragment attaches the returned view.
        val view = inflater.inflate(R.layout.dialog_edittext_input, window!!.findViewById(android.R.id.content), false)
        isCancelable = true
        window.setBackgroundDrawable(ColorDrawable(0x00000000))
        window.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.BOTTOM)
        return view
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        view.findViewById<DrawableTextView>(R.id.tv_confirm).setOnClickListener {
            val etNumber = view.findViewById<EditText>(R.id.et_number)
            val number = etNumber.text.toString().trim()
            if (TextUtils.isEmpty(number)) {
                ToastUtil.show(context, "请输入数量", Toast.LENGTH_LONG)
                return@setOnClickListener
            }
            // Text that is not an integer, such as "1.5" or a value past Int range, becomes 0 and
            // is rejected just like "0" or "-3".
            val num = number.toIntOrNull() ?: 0
            if (num <= 0) {
                ToastUtil.show(context, "请输入大于0的数", Toast.LENGTH_LONG)
                return@setOnClickListener
            }
            dismiss()
            // Parsing again cannot fail here because num already parsed; the listener runs after
            // dismiss.
            listener?.onConfirm(number.toInt())
        }
    }

    override fun onDismiss(di: DialogInterface?) {
        super.onDismiss(di)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun setListener(listener: OnNumberConfirmListener) {
        this.listener = listener
    }

    interface OnNumberConfirmListener {
        fun onConfirm(number: Int)
    }
}
