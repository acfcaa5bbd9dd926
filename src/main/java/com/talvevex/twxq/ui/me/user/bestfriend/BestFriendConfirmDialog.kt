/*
 * A confirmation dialog with optional message and confirm-button text, anchored at a caller-chosen
 * gravity. newInstance packs the values into the fragment arguments, and onCreate reads them back
 * into fields. onCreateView then styles the window: transparent, full width, wrap-content height,
 * at that gravity, with an optional vertical offset. onViewCreated fills the texts and wires both
 * buttons. setConfirmListener must be called before the user taps confirm, since the handler
 * dereferences the listener with !!.
 */
package com.talvevex.twxq.ui.me.user.bestfriend

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.talvevex.twxq.R
import com.talvevex.twxq.base.dialog.BaseDialogFragment

class BestFriendConfirmDialog : BaseDialogFragment(){

    // gravity：弹窗的位置；spacing：大于0时弹窗纵向偏移
    private var gravity: Int = 17
    private var spacing: Int = 0
    /**
     * An empty string keeps the text from the layout, because onViewCreated only overwrites
     * non-empty values.
     */
    private var content: String = ""
    private var rightText: String = ""
    private var confirmListener: ConfirmListener? = null

    companion object {
        fun newInstance(
            content: String, rightStr: String,
            gravity: Int, spacing: Int
        ): BestFriendConfirmDialog {
            return BestFriendConfirmDialog().apply {
                arguments = Bundle().apply {
                    // Ints are stored boxed as Serializable, and getInt in onCreate still reads
                    // them back as Integer.
                    putSerializable("gravity", gravity)
                    putSerializable("spacing", spacing)
                    putSerializable("content", content)
                    putSerializable("rightStr", rightStr)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { bundle ->
            gravity  = arguments!!.getInt("gravity")
            spacing  = arguments!!.getInt("spacing")
            // Both string keys must be present, so the dialog is expected to be built through
            // newInstance; otherwise the !! throws.
            content  = arguments!!.getString("content")!!
            rightText  = arguments!!.getString("rightStr")!!
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val window = dialog.window
        val contentView = inflater.inflate(
            R.layout.dialog_best_friend_confirm,
            window!!.findViewById(android.R.id.content), false
        )
        isCancelable = true
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.window!!.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle) //添加动画
        dialog!!.window!!.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        dialog!!.window!!.setGravity(gravity)
        // Only the sign of spacing matters: spacing 30 or 300 both give the same fixed y of 100,
        // while 0 or less leaves the window unshifted.
        if (spacing>0){
            val wlParams = dialog!!.window!!.attributes
            // 弹窗纵向偏移100px
            wlParams.y = 100
            dialog!!.window!!.setAttributes(wlParams)
        }
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (!TextUtils.isEmpty(content)) {
            val tv_content: TextView = view.findViewById(R.id.tv_content)
            tv_content.text = content
        }
        if (!TextUtils.isEmpty(rightText)) {
            val tv_submit: TextView = view.findViewById(R.id.tv_submit)
            tv_submit.text = rightText
        }

        val tv_cancel: TextView = view.findViewById(R.id.tv_cancel)
        // Cancel only closes the dialog; the confirm listener is not called.
        tv_cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })

        val tv_submit: TextView = view.findViewById(R.id.tv_submit)
        tv_submit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The dialog closes first, then the caller is notified, so the listener runs after
                // this dialog is gone.
                dismiss()
                confirmListener!!.onConfirm()
            }
        })
    }

    interface ConfirmListener {
        fun onConfirm()
    }

    fun setConfirmListener(onclickListener: ConfirmListener) {
        confirmListener = onclickListener
    }
}
