/*
 * Shows a centered red-pack dialog whose amount, from setRedPackValue, appears as large bold red
 * digits followed by a smaller 元, and passes a use press to its listener.
 */
package com.talvevex.twxq.ui.market.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.talvevex.twxq.R
import com.talvevex.twxq.base.dialog.BaseDialogFragment

class RedPackDialog : BaseDialogFragment() {

    /**
     * Stays -1 until setRedPackValue runs and is read once in onViewCreated, so it must be set
     * before the dialog is shown.
     */
    private var redPackValue = -1
    private var listener: RedPackListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.dialog)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Dialog 布局
        val dialogApply = dialog!!.window
        // dialog!! needs the fragment to be shown as a dialog; the content view supplies layout
        // params only, with attachToRoot false.
        val presView = dialogApply!!.findViewById<ViewGroup>(android.R.id.content)
        val mDialog = inflater.inflate(R.layout.dialog_market_red_pack, presView, false)

        // Dialog 基本设置
        isCancelable = true
        dialogApply.setBackgroundDrawable(ColorDrawable(0x00000000))
        dialogApply.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle)
        dialogApply.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialogApply.setGravity(Gravity.CENTER)
        return mDialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<ImageView>(R.id.iv_market_red_pack_use).run {
            setOnClickListener {
                // With no listener, the use press does nothing, not even dismiss; with one, onUse
                // always gets 1 and the dialog closes.
                listener?.let {
                    it.onUse(1)
                    dismiss()
                }
            }
        }
        view.findViewById<ImageView>(R.id.iv_market_red_pack_cancel).run {
            setOnClickListener {
                dismiss()
            }
        }
        view.findViewById<TextView>(R.id.tv_market_red_pack_value).run {
            // Each style call applies to the segment appended just before it, so a value of 8
            // becomes a bold 8 at 48sp followed by a bold 元 at 24sp, both in the same red.
            SpanUtils.with(this)
                    .append(redPackValue.toString())
                    .setForegroundColor(resolveColor(R.color.color_DB4037))
                    .setBold()
                    .setFontSize(48, true)
                    .append("元")
                    .setForegroundColor(resolveColor(R.color.color_DB4037))
                    .setFontSize(24, true)
                    .setBold()
                    .create()
        }
    }

    private fun resolveColor(id: Int): Int {
        val ctx = context
        // With no attached context it returns -1, which as an ARGB color int is opaque white.
        if (ctx == null) {
            return -1
        } else {
            return ContextCompat.getColor(ctx, id)
        }
    }

    fun setRedPackValue(packValue: Int) {
        this.redPackValue = packValue
    }


    interface RedPackListener {
        fun onUse(couponId: Int)
    }
}
