/*
 * Shows a centred confirmation dialog with a confirm and a cancel control. Confirm reports to the
 * SendListener set by the caller and then closes. Cancel only closes and tells no one.
 */
package com.talvevex.twxq.ui.promotion.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.hncxco.library_ui.widget.DrawableTextView
import com.talvevex.twxq.R
import com.talvevex.twxq.base.dialog.BaseDialogFragment

class TodoPayDialog : BaseDialogFragment() {

    /**
     * Set through setSendListener before the user confirms. It is not saved, so a recreated dialog
     * has none and confirm does nothing.
     */
    private var sendListener: SendListener? = null

    fun setSendListener(sendOnclick: SendListener) {
        sendListener = sendOnclick
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.dialog)
    }

    /**
     * Uses the same window setup as a bottom sheet, but centred: full width, content height and a
     * transparent background behind the inflated layout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val window = dialog!!.window!!
        val v = inflater.inflate(
            R.layout.dialog_todo_pay
            , window.findViewById<ViewGroup>(android.R.id.content), false
        )
        isCancelable = true
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.CENTER)
        return v!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<DrawableTextView>(com.pelridor.erban.R.id.tv_confirm)
            .setOnClickListener {
                val sendListener = this@TodoPayDialog.sendListener
                // The dialog only closes when a listener has taken the confirmation
                if (sendListener != null) {
                    // Always passes sendType 1, and the listener runs before dismiss is called.
                    sendListener.onSend(1)
                    dismiss()
                }
            }

        // Closing from here skips the listener entirely.
        view.findViewById<ImageView>(com.pelridor.erban.R.id.tv_todo_pay_dialog_cancel)
            .setOnClickListener { dismiss() }

    }

    interface SendListener {
        fun onSend(sendType: Int)
    }

}
