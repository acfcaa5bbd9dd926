/*
 * Lets the user choose between the gift-price and person-count PK types, reporting the choice only
 * on confirm. The starting type comes from the "PK_TYPE" argument written by newInstance, with
 * PK_TYPE_GIFT_PRICE when there are no arguments. Row clicks change only the local pkType and
 * redraw the two check icons. Confirm passes pkType to the listener and dismisses; cancel
 * dismisses without calling it.
 */
package com.talvevex.twxq.room.pk

import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.talvevex.twxq.R
import com.talvevex.twxq.base.dialog.BaseDialogFragment
import com.pelridor.xchat_core.pk.bean.MultiplePkVoteInfo

/**
 * PK类型选择对话框
 */
class MultiplePkSettingTypeDialog : BaseDialogFragment(), View.OnClickListener {

    private val tag = "MultiplePKSettingTypeDialog"
    /**
     * Used only when the dialog was created without arguments.
     */
    private var pkType = MultiplePkVoteInfo.PK_TYPE_GIFT_PRICE
    /**
     * Set by the caller before show and held only in this field, not in the arguments.
     */
    private var listener: OnPkTypeSelectedListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog)
        // Read in onCreate so the value is in place before onViewCreated draws the icons.
        arguments?.let { bundle ->
            pkType = bundle.getInt("PK_TYPE")
        }
    }

    fun showPkTypeDialog(manager: FragmentManager) {
        show(manager, tag)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val window = dialog.window
        val view = inflater.inflate(R.layout.dialog_multiple_pk_setting_type, window?.findViewById(R.id.content) as ViewGroup?, false)
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(0))
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            window.setGravity(Gravity.BOTTOM)
        }
        isCancelable = true
        return view
    }

    /**
     * The icons are drawn here once so the passed-in type shows as ticked before any click.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_confirm).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.ll_select_1).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.ll_select_2).setOnClickListener(this)
        // 恢复状态
        updateTypeSelection()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_cancel -> dismiss()
            R.id.tv_confirm -> {
                // Reports the current pkType even when the user changed nothing, so the caller
                // always receives a value on confirm.
                listener?.onTypeSelected(pkType)
                dismiss()
            }
            R.id.ll_select_1 -> {
                pkType = MultiplePkVoteInfo.PK_TYPE_GIFT_PRICE
                updateTypeSelection()
            }
            R.id.ll_select_2 -> {
                pkType = MultiplePkVoteInfo.PK_TYPE_PERSON_NUM
                updateTypeSelection()
            }
        }
    }

    /**
     * Any value other than PK_TYPE_GIFT_PRICE, including one matching neither constant, shows the
     * second row as ticked.
     */
    private fun updateTypeSelection() {
        if (pkType == MultiplePkVoteInfo.PK_TYPE_GIFT_PRICE) {
            requireView().findViewById<ImageView>(R.id.iv_select_1).setImageResource(R.drawable.multiple_pk_ic_type_selected)
            requireView().findViewById<ImageView>(R.id.iv_select_2).setImageResource(R.drawable.multiple_pk_ic_type_unselected)
        } else {
            requireView().findViewById<ImageView>(R.id.iv_select_1).setImageResource(R.drawable.multiple_pk_ic_type_unselected)
            requireView().findViewById<ImageView>(R.id.iv_select_2).setImageResource(R.drawable.multiple_pk_ic_type_selected)
        }
    }

    fun setOnTypeSelectedListener(listener: OnPkTypeSelectedListener) {
        this.listener = listener
    }

    /**
     * PK类型选择回调
     */
    interface OnPkTypeSelectedListener {
        fun onTypeSelected(type: Int)
    }

    /**
     * 工厂类
     */
    companion object {
        /**
         * Stores pkType under "PK_TYPE", the key onCreate reads back.
         */
        fun newInstance(pkType: Int): MultiplePkSettingTypeDialog {
            val dialog = MultiplePkSettingTypeDialog()
            val args = Bundle()
            args.putInt("PK_TYPE", pkType)
            dialog.arguments = args
            return dialog
        }
    }
}
