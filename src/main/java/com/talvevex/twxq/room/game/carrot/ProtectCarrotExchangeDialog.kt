/*
 * Lets the user exchange gold for fairy sticks in a bottom-anchored dialog, and shows the current
 * gold and fairy-stick balances. The balances come from the pay core's cached wallet when the view
 * is created and later from the wallet core events this fragment is registered for. On confirm,
 * the amount entered is checked against the cached gold and posted to the purchase endpoint. A
 * successful reply asks the pay core to reload the wallet, and the reload arrives back here
 * through the same core events that refresh the counts.
 */
package com.talvevex.twxq.room.game.carrot

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.hncxco.library_ui.widget.DrawableTextView
import com.talvevex.twxq.R
import com.talvevex.twxq.base.dialog.BaseDialogFragment
import com.talvevex.twxq.ui.widget.SimpleTextWatcher
import com.talvevex.twxq.utils.PageNavigator
import com.pelridor.erban.libcommon.net.http.HttpClient
import com.pelridor.xchat_core.UriProvider
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.pay.IPayCore
import com.pelridor.xchat_core.pay.IPayCoreClient
import com.pelridor.xchat_core.pay.bean.WalletInfo
import com.pelridor.xchat_framework.coremanager.CoreEvent
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.http_image.http.RequestParams
import com.pelridor.xchat_framework.http_image.result.ServiceResult
import com.pelridor.xchat_framework.util.util.ToastUtil

/**
 * 兑换神仙棒弹窗
 */
class ProtectCarrotExchangeDialog : BaseDialogFragment(), View.OnClickListener {

    /**
     * Last known gold balance, only written by updateWalletInfo; the confirm check compares
     * against it, so it stays 0 until a wallet arrives.
     */
    private var goldNum: Double = 0.0
    private var fairyStickNum: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val dialogWindow = getDialog()!!.window
        // The window's content view is passed as parent with attachToRoot false, so the layout's
        // root params are resolved against it without attaching.
        val contentView = inflater.inflate(
            R.layout.dialog_protect_carrot_exchage_magic_wand,
            dialogWindow.findViewById(android.R.id.content),
            false
        )
        setCancelable(true)
        // A transparent window background plus full-width, wrap-height layout and bottom gravity
        // make the dialog sit as a bottom sheet drawn only by the layout itself.
        dialogWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialogWindow.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        dialogWindow.setGravity(Gravity.BOTTOM)
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Registration lets the @CoreEvent methods below receive wallet updates, and it is undone
        // in onDestroyView so events stop once the views are gone.
        CoreManager.register(this)
        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener (this)
        view.findViewById<TextView>(R.id.tv_confirm).setOnClickListener (this)
        view.findViewById<DrawableTextView>(R.id.tv_recharge).setOnClickListener (this)
        view.findViewById<RelativeLayout>(R.id.rl_main).setOnClickListener (this)
        // The content container gets a no-op click branch so taps inside the panel are consumed
        // and do not reach rl_main, which dismisses.
        view.findViewById<LinearLayout>(R.id.ll_content).setOnClickListener (this)
        view.findViewById<EditText>(R.id.et_num).addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // 只输入 0 时清空
                if ("0" == view.findViewById<EditText>(R.id.et_num).text.toString()){
                    view.findViewById<EditText>(R.id.et_num).setText("")
                }
            }
        })
        var payCore = CoreManager.getCore(IPayCore::class.java)
        // The cached wallet may be null here, in which case the counts stay unset until a wallet
        // event arrives.
        updateWalletInfo(payCore.currentWalletInfo)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        CoreManager.unregister(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rl_main,
            R.id.iv_close -> dismiss()
            R.id.ll_content->{}
            R.id.tv_recharge -> {
                PageNavigator.openWallet(activity)
            }
            R.id.tv_confirm -> {
                val numStr = requireView().findViewById<EditText>(R.id.et_num).text.toString()
                val num = numStr.trim().toString()
                if (num.isEmpty()) {
                    ToastUtil.show("请输入数量")
                    return
                }
                val count = num.toIntOrNull()
                // Each unit is checked at 20 gold: with 100 gold, 5 passes (100 is not above 100)
                // but 6 is rejected (120). Non-numeric or Int-overflowing text gives null and
                // shows the same insufficient-gold message.
                if (count == null || count * 20.0 > goldNum) {
                    ToastUtil.show("金币数量不足")
                    return
                }
                exchangeFairyStick(num)
            }
        }
    }

    /**
     * 兑换能源
     */
    private fun exchangeFairyStick(num: String) {
        val params = RequestParams.create()
        params.put("uid", CoreManager.getCore(IAuthCore::class.java).currentUid.toString())
        params.put("ticket", CoreManager.getCore(IAuthCore::class.java).ticket)
        params.put("amount", num)
        // ExchangeCallback is a nested class, not inner, so it holds no reference to this dialog
        // and only reports through toasts and the pay core.
        HttpClient.instance().post(UriProvider.ProtectCarrot.purseFairyStick(), params, ExchangeCallback())
    }

    private fun updateWalletInfo(walletInfo: WalletInfo?) {
        walletInfo?.let {
            goldNum = walletInfo.goldNum
            // requireView is only reached while registered, between onViewCreated and
            // onDestroyView, when the view exists.
            requireView().findViewById<DrawableTextView>(R.id.tv_carrot_num).text = requireContext().getString(R.string.gold_num_text, goldNum)
            fairyStickNum = it.fairyStickNum
            requireView().findViewById<TextView>(R.id.tv_magic_wand_num).text = fairyStickNum.toString()
        }
    }

    @CoreEvent(coreClientClass = IPayCoreClient::class)
    fun onGetWalletInfo(walletInfo: WalletInfo?) {
        updateWalletInfo(walletInfo)
    }

    @CoreEvent(coreClientClass = IPayCoreClient::class)
    fun onWalletInfoUpdate(walletInfo: WalletInfo?) {
        updateWalletInfo(walletInfo)
    }

    /**
     * 兑换能源后进行查询个人钱包
     */
    class ExchangeCallback : HttpClient.ResponseCallback<ServiceResult<String>>() {

        override fun onResponse(response: ServiceResult<String>?) {
            handleExchangeResult(response!!)
        }


        override fun onError(e: Exception?) {
            ToastUtil.show("兑换能源失败")
        }

        private fun handleExchangeResult(response: ServiceResult<String>) {
            if (response.isSuccess) {
                // This only requests a reload; the new balances reach an open dialog through
                // onGetWalletInfo or onWalletInfoUpdate.
                CoreManager.getCore(IPayCore::class.java).getWalletInfo(CoreManager.getCore(IAuthCore::class.java).currentUid)
                ToastUtil.show("兑换能源成功")
            } else {
                ToastUtil.show("兑换能源失败")
            }
        }

    }
}
