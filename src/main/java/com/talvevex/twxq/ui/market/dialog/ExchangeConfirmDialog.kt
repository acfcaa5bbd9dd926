/*
 * Shows a centered, full-width exchange confirmation filled from setValues, and reports a confirm
 * press to its listener before closing.
 */
package com.talvevex.twxq.ui.market.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talvevex.twxq.R
import com.talvevex.twxq.base.dialog.BaseDialogFragment

class ExchangeConfirmDialog : BaseDialogFragment() {
    /**
     * Both values stay -1 until setValues runs and are read only once in onViewCreated, so
     * setValues must come before the dialog is shown.
     */
    private var exchangeValue = -1
    private var balance = -1
    private var listener: ExchangeListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.dialog)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Dialog 布局
        val dialogApply = dialog!!.window
        // dialog!! relies on the fragment being shown as a dialog. The content view is passed only
        // to give the inflated root layout params; attachToRoot is false.
        val presView = dialogApply!!.findViewById<ViewGroup>(android.R.id.content)
        val mDialog = inflater.inflate(R.layout.dialog_market_exchange_confirm, presView, false)

        // Dialog 基本设置
        isCancelable = true
        // A transparent background leaves only the layout's own shape visible.
        dialogApply.setBackgroundDrawable(ColorDrawable(0x00000000))
        dialogApply.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle)
        dialogApply.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialogApply.setGravity(Gravity.CENTER)
        return mDialog
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.tv_market_exchange_confirm).run {
            setOnClickListener {
                // The argument is always 1; with no listener, the press only closes the dialog.
                listener?.onConfirm(1)
                dismiss()
            }
        }
        view.findViewById<TextView>(R.id.tv_market_exchange_confirm_cancel).run {
            setOnClickListener {
                dismiss()
            }
        }
        view.findViewById<TextView>(R.id.tv_market_exchange_confirm_value).run {
            // For example, setValues(50, 120) shows 兑换 50元 and 120元.
            text = "兑换 " + exchangeValue + "元"
        }
        view.findViewById<TextView>(R.id.tv_market_exchange_confirm_balance).run {
            text = balance.toString() + "元"
        }
    }

    fun setValues(value: Int, balance: Int) {
        exchangeValue = value
        this.balance = balance
    }

    interface ExchangeListener {
        fun onConfirm(coupon: Int)
    }

}
