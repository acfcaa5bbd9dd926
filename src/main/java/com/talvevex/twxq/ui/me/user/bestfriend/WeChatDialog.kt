/*
 * Shows a centered dialog about a WeChat id whose text and button depend on a type code. Type "1"
 * shows a nickname's id and copies it, "2" asks for a coin recharge, and "3" asks the user to
 * enter their own id. The caller sets the type, nickname and id through setData before the dialog
 * is shown, and those three values are saved and restored across recreation. Types "2" and "3" do
 * not close the dialog themselves. They report to the ResultListener with the type and, for "3",
 * the entered text.
 */
package com.talvevex.twxq.ui.me.user.bestfriend

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.talvevex.twxq.R
import com.talvevex.twxq.base.dialog.BaseDialogFragment

class WeChatDialog : BaseDialogFragment(), View.OnClickListener {

    companion object

    /**
     * Receives "2" with an empty string for a recharge request, or "3" with the typed id, which is
     * never empty.
     */
    interface ResultListener {
        fun onResult(type: String, weChat: String)
    }

    /**
     * Must be set by setData or restored in onCreate before onViewCreated reads it, because Kotlin
     * throws when a lateinit property is read unset.
     */
    private lateinit var type: String
    private var nickname: String? = null
    private var wechatId: String? = null
    /**
     * Not saved with the instance state. After recreation it stays null until setListener is
     * called again, and button results for types "2" and "3" are dropped until then.
     */
    private var listener: ResultListener? = null

    private lateinit var etWeChat: EditText

    fun setData(type: String, nickname: String?, wechatId: String?) {
        this.type = type
        this.nickname = nickname
        this.wechatId = wechatId
    }

    fun setListener(listener: ResultListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // State is restored only when a saved type exists, which matches onSaveInstanceState
        // writing nothing if type was never set.
        savedInstanceState?.getString("type")?.let {
            type = it
            nickname = savedInstanceState.getString("nickname")
            wechatId = savedInstanceState.getString("wechatId")
        }
        // 设置自定义样式
        setStyle(STYLE_NORMAL, R.style.dialog)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (::type.isInitialized) {
            outState.putString("type", type)
            outState.putString("nickname", nickname)
            outState.putString("wechatId", wechatId)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // 获取Window对象
        val window = dialog.window
        val layoutRes = R.layout.dialog_view_we_chat
        // Inflated against the window's content view without attaching, so the root gets layout
        // params from that parent while the dialog attaches it itself.
        val root = inflater.inflate(layoutRes, window.findViewById<ViewGroup>(android.R.id.content), false)

        isCancelable = true

        // 窗口属性设置
        window?.apply {
            // 设置背景透明
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // 设置动画
            setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle)
            // 设置布局参数
            setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // 设置重力方向（居中）
            setGravity(Gravity.CENTER)
        }

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val tvContent = view.findViewById<View>(R.id.tv_content) as TextView
        val tvBtn = view.findViewById<View>(R.id.tv_btn) as TextView
        val ivCancel = view.findViewById<View>(R.id.iv_cancel) as ImageView
        etWeChat = view.findViewById<View>(R.id.et_we_chat) as EditText

        // Any other type leaves the layout's default text in place. Only type "3" shows the WeChat
        // input field.
        when (type) {
            "1" -> {
                SpanUtils.with(tvContent).append("$nickname" + "的微信号：").setForegroundColor(ColorUtils.getColor(R.color.color_6E6E6E)).append("$wechatId").setForegroundColor(ColorUtils.getColor(R.color.color_ff7550FF)).create()
                tvBtn.text = "点击复制微信"
            }
            "2" -> {
                SpanUtils.with(tvContent).append("小主，您的金币不足，查看此微信需要").setForegroundColor(
                    ColorUtils.getColor(R.color.color_6E6E6E)
                ).append("30金币").setForegroundColor(ColorUtils.getColor(R.color.color_F7B500)).append("，请先充值哦～").setForegroundColor(ColorUtils.getColor(R.color.color_6E6E6E)).create()
                tvBtn.text = "立即充值"
            }
            "3" -> {
                tvContent.text = "小主，填写微信号后才能查看对方微信哦"
                tvBtn.text = "立即填写"
                etWeChat.visibility = View.VISIBLE
            }
        }

        tvBtn.setOnClickListener(this)
        ivCancel.setOnClickListener(this)
    }


    override fun onClick(view: View?) {
        when(view?.id) {
            R.id.tv_btn -> onButtonClick()
            R.id.iv_cancel ->  dismiss()
        }
    }

    private fun onButtonClick() {
        // Type "1" copies the id and closes the dialog. Types "2" and "3" leave the dialog open
        // and let the listener decide what follows.
        when (type) {
            "1" -> {
                ClipboardUtils.copyText(wechatId.toString())
                ToastUtils.showShort("复制微信号成功")
                dismiss()
            }
            "2" -> {
                listener?.onResult("2", "")
            }
            "3" -> {
                val weChat = etWeChat.text.toString()
                // An empty field only toasts a prompt and keeps the dialog open without calling
                // the listener.
                if (weChat.isEmpty()) {
                    ToastUtils.showShort("小主，请输入微信号！")
                    return
                }
                listener?.onResult("3", weChat)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
