/*
 * Bottom dialog for writing a headline broadcast and submitting it at a given price. The host sets
 * it up through setFree, setPrice and setListener before showing it. onViewCreated then shows the
 * user's gold balance, enables the submit button only when the price was within the cap, and wires
 * the clicks and a live character counter. The submission goes back to the host through
 * HeadlinesClickListener, which also receives the empty-content message.
 */
package com.talvevex.twxq.ui.headlines

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.talvevex.twxq.base.dialog.BaseDialogFragment
import com.talvevex.twxq.utils.PageNavigator
import com.pelridor.erban.R
import com.pelridor.xchat_core.pay.IPayCore
import com.pelridor.xchat_framework.coremanager.CoreManager

/**
 * 文件描述：发布或抢占头条弹窗
 *
 */
class HeadlinesDialog : BaseDialogFragment(), View.OnClickListener {
    /**
     * Must be set via setListener before the submit button is tapped; onClick dereferences it with
     * !! and throws if it is still null.
     */
    private var listener: HeadlinesClickListener? = null

    private var free: Boolean = false   //是否免费
    private var price: Int = 0          //价格
    private var withinLimit: Boolean = false   //价格是否未超过上限

    fun setFree(free: Boolean) {
        this.free = free
    }

    /**
     * Prices above 1000 are clamped and marked over the limit: setPrice(1500) stores 1000 with
     * withinLimit false, and setPrice(800) stores 800 with withinLimit true.
     */
    fun setPrice(price: Int) {
        if (price > 1000) {
            this.price = 1000
        } else {
            this.price = price
        }

        this.withinLimit = price <= 1000
    }

    fun clearContent() {
        // requireView throws outside the span between onCreateView and onDestroyView, so call this
        // only while the dialog's view exists.
        requireView().findViewById<EditText>(R.id.et_headlines_content).setText("")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(0, com.talvevex.twxq.R.style.dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val dialog = getDialog()
        val window = dialog.window
        // The window's content view is passed only so the root layout params resolve; attachToRoot
        // false leaves adding the view to the dialog.
        val view = inflater.inflate(com.talvevex.twxq.R.layout.dialog_grad_or_make_headlines, window.findViewById(android.R.id.content) as ViewGroup?, false)

        setCancelable(true)
        //设置对话框布局
        window!!.setBackgroundDrawable(ColorDrawable(0))
        //设置弹出和消失动画
        window.setWindowAnimations(com.talvevex.twxq.R.style.ErbanCommonWindowAnimationStyle)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.BOTTOM)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        refreshGoldInfo()
        bindListeners()
    }

    private fun refreshGoldInfo() {
        val goldNum = (CoreManager.getCore(IPayCore::class.java) as IPayCore).goldNum
        // Read once here, so setPrice must be called before the view is created for the button
        // state to match the price.
        requireView().findViewById<TextView>(R.id.tv_headlines).isEnabled = withinLimit
        // The balance is read from IPayCore at this moment and is not refreshed while the dialog
        // stays open.
        requireView().findViewById<TextView>(R.id.tv_gold_number).text = getString(com.talvevex.twxq.R.string.charge_gold, goldNum)
    }

    private fun bindListeners() {
        requireView().findViewById<ImageView>(R.id.iv_headlines_rule).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_headlines_close).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_recharge).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_headlines).setOnClickListener(this)
        requireView().findViewById<EditText>(R.id.et_headlines_content).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Shows the current length out of 36; an empty field reads "0/36" and 12 characters
            // read "12/36".
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (TextUtils.isEmpty(s)) {
                    requireView().findViewById<TextView>(R.id.tv_content_tag).text = "0/36"
                } else {
                    val length = s.length
                    requireView().findViewById<TextView>(R.id.tv_content_tag).text = "$length/36"
                }
            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.talvevex.twxq.R.id.iv_headlines_rule -> { //规则
                val dialog = HeadlinesRuleDialog.Factory.createDialog()
                dialog.show(childFragmentManager, "HeadlinesRuleDialog")
            }
            com.talvevex.twxq.R.id.iv_headlines_close -> { //关闭
                dismiss()
            }
            com.talvevex.twxq.R.id.tv_headlines -> {
                val content = requireView().findViewById<EditText>(R.id.et_headlines_content).text.toString()
                // Trimmed so a body of only spaces counts as empty; the trimmed text is what gets
                // submitted along with free and price.
                val contentStr = content.trim()
                if (TextUtils.isEmpty(contentStr)) {
                    listener!!.showMessage("请输入广播内容")
                    return
                } else {
                    listener!!.submit(free, price, contentStr)
                }
            }
            com.talvevex.twxq.R.id.iv_recharge -> { //充值
                // Opens the wallet on top of the dialog without dismissing it.
                PageNavigator.openWallet(context)
            }
        }
    }

    fun setListener(headlinesOnclickListener: HeadlinesClickListener) {
        this.listener = headlinesOnclickListener
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    interface HeadlinesClickListener {
        fun showMessage(msg: String)

        fun submit(free: Boolean, price: Int, content: String)
    }

    companion object Factory {
        fun createDialog(): HeadlinesDialog {
            return HeadlinesDialog()
        }
    }
}
