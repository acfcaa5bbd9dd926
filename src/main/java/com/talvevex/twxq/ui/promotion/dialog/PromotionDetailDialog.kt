/*
 * Shows a bottom sheet that hosts the comment list for one action. newInstance stores actionId in
 * the arguments, onCreate reads it back, and onViewCreated places a PromotionDetailCommentFragment
 * for it in the dialog's frame. On dismissal every child fragment is removed and then the optional
 * DismissListener is told. The listener is a plain field, so a recreated dialog has none until it
 * is set again.
 */
package com.talvevex.twxq.ui.promotion.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.talvevex.twxq.R
import com.talvevex.twxq.base.dialog.BaseDialogFragment
import com.talvevex.twxq.ui.promotion.fragment.PromotionDetailCommentFragment

class PromotionDetailDialog : BaseDialogFragment() {

    companion object {

        fun newInstance(actionId: Long) = PromotionDetailDialog().apply {
            arguments = Bundle().apply {
                putLong("actionId", actionId)
            }
        }
    }

    /**
     * Stays null when there are no arguments. With arguments but no key, it reads as -1.
     */
    private var actionId: Long? = null

    private var dismissListener: DismissListener? = null

    fun setDismissListener(listener: DismissListener?) {
        dismissListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.dialog)
        arguments?.let {
            actionId = it.getLong("actionId", -1)
        }
    }

    /**
     * Inflating against the window's content view gives the layout its parent's layout params
     * without attaching it. The window is then made full width and content height, pinned to the
     * bottom, over a transparent background.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val window = dialog!!.window!!
        val v = inflater.inflate(
            R.layout.dialog_promotion_detail_comment
            , window.findViewById<ViewGroup>(android.R.id.content), false
        )
        isCancelable = true
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.BOTTOM)
        return v!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        childFragmentManager.beginTransaction()
            .replace(
                view.findViewById<FrameLayout>(com.pelridor.erban.R.id.fl_dialog_fragment_layout).id
                , actionId?.let { it -> PromotionDetailCommentFragment.newInstance(it) }
            )
            .commit()

        view.findViewById<ImageView>(com.pelridor.erban.R.id.iv_promotion_detail_dialog_cancel)
            .setOnClickListener { dismiss() }
    }

    override fun onDismiss(dialogInterface: DialogInterface) {
        super.onDismiss(dialogInterface)
        // childFragmentManager needs the fragment attached, so a dismissal after detachment
        // returns here without clearing children or calling the listener.
        if (!isAdded) return
        val fragmentManager = childFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // Removing every child in one transaction keeps the comment fragment from being left
        // behind or restored with the closed dialog.
        for (fragment in fragmentManager.fragments) {
            transaction.remove(fragment)
        }
        transaction.commit()
        if (dismissListener != null) {
            dismissListener!!.onDismissed()
        }
    }

    interface DismissListener {
        fun onDismissed()
    }
}
