/*
 * Bottom sheet that lets the user pick a countdown length from a fixed wheel of minute options and
 * reports the choice through OnConfirmListener. Each wheel selection updates selectedMinutes. The
 * confirm button passes that value to the listener and then dismisses, while the back icon only
 * dismisses.
 */
package com.talvevex.twxq.room.widget.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.contrarywind.view.WheelView
import com.hncxco.library_ui.widget.DrawableTextView
import com.talvevex.twxq.R
import com.talvevex.twxq.base.dialog.BaseDialogFragment

/**
 * 倒计时选择时间
 */
class CountDownSelectDialog : BaseDialogFragment(), View.OnClickListener {

    /**
     * These are the display labels, and each index lines up with minuteValues. Both lists must
     * keep the same length and order, or a selection will report the wrong minutes.
     */
    private val options: ArrayList<String> = arrayListOf("1分钟", "3分钟", "5分钟", "10分钟")
    private val minuteValues: Array<Int> = arrayOf(1, 3, 5, 10)
    /**
     * Starts at 1, the value of the first option, so confirming without a selection event reports
     * 1.
     */
    private var selectedMinutes: Int = 1

    private var listener: OnConfirmListener? = null

    private val TAG = "CountDownSelectDialog"

    fun showDialog(manager: FragmentManager) {
        this.show(manager, TAG)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val dialog = dialog!!
        val window: Window = dialog.window!!
        val view: View = inflater.inflate(R.layout.dialog_count_down_setting, window.findViewById(R.id.content), false)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.BOTTOM)
        // Cancelable, so a back press or outside touch closes it without calling the listener.
        setCancelable(true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener(this@CountDownSelectDialog)
        requireView().findViewById<DrawableTextView>(R.id.tv_confirm).setOnClickListener(this@CountDownSelectDialog)
        requireView().findViewById<WheelView>(R.id.wheelview).setCyclic(false)
        requireView().findViewById<WheelView>(R.id.wheelview).setAdapter(ArrayWheelAdapter(options))
        requireView().findViewById<WheelView>(R.id.wheelview).setOnItemSelectedListener { index ->
            selectedMinutes = minuteValues[index]
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> dismiss()
            R.id.tv_confirm -> {
                // If no listener was set, confirm simply dismisses.
                listener?.onConfirm(selectedMinutes)
                dismiss()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun setOnConfirmListener(confirmListener: OnConfirmListener) {
        this.listener = confirmListener
    }

    interface OnConfirmListener {
        fun onConfirm(minutes: Int)
    }

}
