/*
 * Bottom dialog that explains the headline rules, opened from the rule icon in HeadlinesDialog. It
 * fills the rule text with a starting amount and an increment read from remote config, falling
 * back to fixed numbers, and closes when the back icon is tapped.
 */
package com.talvevex.twxq.ui.headlines

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.talvevex.twxq.R
import com.talvevex.twxq.base.dialog.BaseDialogFragment
import com.pelridor.xchat_core.user.VersionsCore
import com.pelridor.xchat_framework.coremanager.CoreManager

/**
 * 文件描述：头条规则弹窗
 *
 */
class HeadlinesRuleDialog : BaseDialogFragment(), View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(0, R.style.dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The window setup matches HeadlinesDialog: a transparent background, full width, content
        // height, anchored to the bottom.
        val dialog = getDialog()
        val window = dialog.window
        val view = inflater.inflate(R.layout.dialog_healines_rule_rule, window.findViewById(android.R.id.content) as ViewGroup?, false)

        setCancelable(true)
        //设置对话框布局
        window!!.setBackgroundDrawable(ColorDrawable(0))
        //设置弹出和消失动画
        window.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.BOTTOM)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<ImageView>(com.pelridor.erban.R.id.iv_back).setOnClickListener(this)
        val configData = (CoreManager.getCore(VersionsCore::class.java) as VersionsCore).configData
        val initial: Int
        val operation: Int
        // Both keys are read only when the config object exists; without it the text uses 100 as
        // the starting amount and 50 as the increment.
        if (null != configData) {
            initial = configData.getInt("headlineInitial")
            operation = configData.getInt("headlineIncrement")
        } else {
            initial = 100
            operation = 50
        }
        // headlines_rule takes two format arguments in this order: the starting amount, then the
        // increment.
        requireView().findViewById<TextView>(com.pelridor.erban.R.id.tv_headlines_rule_content).text = getString(R.string.headlines_rule, initial, operation)
    }

    override fun onClick(v: View?) {
        // Only the back icon is given this listener, so any other id is ignored.
        when (v?.id) {
            R.id.iv_back -> {
                dismiss()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object Factory {
        fun createDialog(): HeadlinesRuleDialog {
            return HeadlinesRuleDialog()
        }
    }
}
