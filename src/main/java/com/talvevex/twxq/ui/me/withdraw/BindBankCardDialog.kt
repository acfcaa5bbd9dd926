/*
 * Lets the user choose a bank, enter a card number and real name, request an SMS code and submit a
 * card binding. newInstance stores the WithdrawInfo under "data", onCreate reads it back, and
 * onViewCreated builds the bank list from two resource arrays and pre-fills the fields from an
 * already bound card. Clicks go through onClick to the picker, the code request or the submit, and
 * both requests go through WithdrawModel and show failures as toasts. The dialog registers with
 * CoreManager2 in onCreateView and unregisters in onDestroyView, and a successful bind notifies
 * IWithdrawCoreClient listeners before dismissing.
 */
package com.talvevex.twxq.ui.me.withdraw

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.hncxco.library_ui.widget.DrawableTextView
import com.talvevex.twxq.R
import com.talvevex.twxq.base.dialog.BaseDialogFragment
import com.talvevex.twxq.ui.me.withdraw.model.WithdrawModel
import com.talvevex.twxq.utils.RapidClickChecker
import com.talvevex.twxq.utils.RxCodeHelper
import com.pelridor.erban.libcommon.net.http.HttpClient
import com.pelridor.xchat_core.withdraw.IWithdrawCoreClient
import com.pelridor.xchat_core.withdraw.bean.BankInfo
import com.pelridor.xchat_core.withdraw.bean.WithdrawInfo
import com.pelridor.xchat_framework.coremanager.CoreManager2
import com.pelridor.xchat_framework.http_image.result.ServiceResult
import com.pelridor.xchat_framework.util.util.ToastUtil

/**
 *  描述：绑定银行卡
 */
class BindBankCardDialog : BaseDialogFragment(), View.OnClickListener {

    /**
     * Null when newInstance got null, which skips pre-filling and makes sendVerifyCode return
     * after validation without sending.
     */
    private var withdrawInfo: WithdrawInfo? = null
    private var presenter: WithdrawModel? = null
    private var rxCodeHelper: RxCodeHelper? = null
    /**
     * Set by the picker or by matching the bound card's bank code, and required by checkInput;
     * submitBindCard reads its bankId.
     */
    private var selectedBank: BankInfo? = null
    /**
     * Filled in onViewCreated, in the order of the bank_name array, so a picker index maps
     * straight to an entry here.
     */
    private val bankList = ArrayList<BankInfo>()

    companion object {
        // Arguments are only attached when data is non-null; the "data" key must match the one
        // read in onCreate.
        fun newInstance(data: WithdrawInfo?): BindBankCardDialog {
            val dialog = BindBankCardDialog()
            if (data != null) {
                val bundle = Bundle()
                bundle.putSerializable("data", data)
                dialog.arguments = bundle
            }
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.dialog)
        // Stays null when no arguments were set.
        withdrawInfo = arguments?.get("data") as WithdrawInfo?
        presenter = WithdrawModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Paired with removeClient in onDestroyView.
        CoreManager2.addClient(this)
        dialog!!.window!!.let {
            // The window's content view is passed only for layout parameters; attachToRoot is
            // false, so the fragment attaches the returned view itself.
            val view = inflater.inflate(R.layout.dialog_bind_bank_card, it.findViewById(android.R.id.content), false)
            // A color value of 0 is fully transparent, so only the inflated layout is drawn over a
            // full-screen, centered window.
            it.setBackgroundDrawable(ColorDrawable(0x0000000))
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            it.setGravity(Gravity.CENTER)
            return view
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rxCodeHelper = RxCodeHelper.Builder(context)
                .setEnabledTextColor(R.color.color_8B3DFF)
                .setTextView(requireView().findViewById(com.pelridor.erban.R.id.tv_get_code))
                .build()
        requireView().findViewById<TextView>(com.pelridor.erban.R.id.tv_bank_name).setOnClickListener(this)
        requireView().findViewById<TextView>(com.pelridor.erban.R.id.tv_get_code).setOnClickListener(this)
        requireView().findViewById<DrawableTextView>(com.pelridor.erban.R.id.tv_confirm).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(com.pelridor.erban.R.id.rl_main).setOnClickListener(this)
        // ll_content has no branch in onClick, but giving it a listener makes it clickable, so
        // taps inside the card are consumed there instead of reaching rl_main, which dismisses.
        requireView().findViewById<LinearLayout>(com.pelridor.erban.R.id.ll_content).setOnClickListener(this)

        val bankNames = resources.getStringArray(R.array.bank_name)
        val bankIds = resources.getStringArray(R.array.bank_id)
        // Names and ids are paired by index, e.g. bank_name[2] with bank_id[2].
        for (i in bankNames.indices) {
            bankList.add(BankInfo(bankNames[i], bankIds[i]))
        }
        if (withdrawInfo == null) {
            return
        }
        if (withdrawInfo!!.isBoundBankCard) {
            if (withdrawInfo!!.bankCard == null) {
                return
            }

            // The first bank whose id equals the card's openBankCode becomes selectedBank; with no
            // match the bank label is left as it is and selectedBank stays null, so checkInput
            // will ask for a bank.
            for (bankInfo in bankList) {
                if (bankInfo.bankId == withdrawInfo!!.bankCard.openBankCode) {
                    selectedBank = bankInfo
                    requireView().findViewById<TextView>(com.pelridor.erban.R.id.tv_bank_name).text = bankInfo.bankName
                    break
                }
            }
            requireView().findViewById<EditText>(com.pelridor.erban.R.id.et_bank_account).setText(withdrawInfo!!.bankCard.bankCard)
            requireView().findViewById<EditText>(com.pelridor.erban.R.id.et_name).setText(withdrawInfo!!.bankCard.bankCardName)
        }
    }

    override fun onClick(v: View?) {
        // When the checker reports a rapid click, the tap is dropped before any action runs.
        if (RapidClickChecker.isRapidClick()) {
            return
        }
        when (v?.id) {
            R.id.rl_main -> dismiss()
            R.id.tv_bank_name -> showBankPicker()
            R.id.tv_get_code -> sendVerifyCode()
            R.id.tv_confirm -> submitBindCard()
        }
    }

    private fun showBankPicker() {
        val pvCustomList = OptionsPickerBuilder(context,
                object : OnOptionsSelectListener {
                    override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                        // options1 is an index into bankList because the same list is passed to
                        // setPicker.
                        selectedBank = bankList[options1]
                        requireView().findViewById<TextView>(com.pelridor.erban.R.id.tv_bank_name).text = selectedBank!!.bankName
                    }
                })
                .setLabels(null, null, null)
                .setSelectOptions(0)
                .setDecorView(dialog!!.window!!.decorView.findViewById(android.R.id.content))
                .build<BankInfo>()
        pvCustomList.setPicker(bankList)
        pvCustomList.show()
    }

    /**
     * Checks run in order and stop at the first failure, so only one toast shows per attempt; the
     * SMS code is checked separately in submitBindCard.
     */
    private fun checkInput(): Boolean {
        if (selectedBank == null) {
            ToastUtil.showToast("请选择银行类型")
            return false
        }

        if (TextUtils.isEmpty(requireView().findViewById<EditText>(com.pelridor.erban.R.id.et_bank_account).text.toString())) {
            ToastUtil.showToast("请输入银行卡号")
            return false
        }

        if (TextUtils.isEmpty(requireView().findViewById<EditText>(com.pelridor.erban.R.id.et_name).text.toString())) {
            ToastUtil.showToast("请输入真实姓名")
            return false
        }

        return true
    }

    private fun sendVerifyCode() {
        if (!checkInput()) {
            return
        }
        val info = withdrawInfo ?: return
        // The countdown starts before the request, and onError resets the button so the user can
        // ask for another code.
        rxCodeHelper!!.startCountdown()
        // Reads phoneInfo from the withdraw info passed to newInstance.
        presenter!!.getSmsCodeToBank(info.phoneInfo, object : HttpClient.ResponseCallback<ServiceResult<Any>>() {
            override fun onResponse(response: ServiceResult<Any>?) {
                handleResponse(response as ServiceResult<*>?)
            }

            override fun onError(throwable: Exception) {
                ToastUtil.showToast(throwable.message)
                rxCodeHelper?.resetButton()
            }

            // A successful response does nothing more, leaving the countdown running; a null
            // response is reported as a network error.
            fun handleResponse(response: ServiceResult<*>?) {
                if (response != null) {
                    if (!response.isSuccess) {
                        onError(Exception(response.message))
                    }
                } else {
                    onError(Exception("网络异常，请稍后重试"))
                }
            }
        })
    }

    private fun submitBindCard() {
        if (!checkInput()) {
            return
        }
        // Validated after checkInput, so a missing bank, account or name is reported before a
        // missing code.
        val code = requireView().findViewById<EditText>(com.pelridor.erban.R.id.et_code).text.toString()
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast("请输入验证码")
            return
        }

        val bankAccount = requireView().findViewById<EditText>(com.pelridor.erban.R.id.et_bank_account).text.toString()
        val name = requireView().findViewById<EditText>(com.pelridor.erban.R.id.et_name).text.toString()
        presenter!!.boundBankCard(selectedBank!!.bankId, bankAccount, name, code, object : HttpClient.ResponseCallback<ServiceResult<Any>>() {
            override fun onResponse(response: ServiceResult<Any>?) {
                handleResponse(response as ServiceResult<*>?)
            }

            override fun onError(throwable: Exception) {
                ToastUtil.showToast(throwable.message)
            }

            fun handleResponse(response: ServiceResult<*>?) {
                if (response != null) {
                    if (response.isSuccess) {
                        ToastUtil.showSuccessToast("银行卡绑定成功")
                        // Listeners are told of the new binding before the dialog closes; on
                        // failure the dialog stays open with the entered values.
                        CoreManager2.notifyClients(IWithdrawCoreClient::class.java, "onBoundBankCardSuccess")
                        this@BindBankCardDialog.dismiss()
                    } else {
                        onError(Exception(response.message))
                    }
                } else {
                    onError(Exception("网络异常，请稍后重试"))
                }
            }
        })
    }

    override fun onDestroyView() {
        // Stops any running countdown so it does not keep updating tv_get_code after the view is
        // gone.
        rxCodeHelper?.cancelCountdown()
        CoreManager2.removeClient(this)
        super.onDestroyView()
    }
}
