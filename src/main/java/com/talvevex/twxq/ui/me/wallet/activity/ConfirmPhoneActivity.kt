/*
 * Confirms the logged-in user's phone with an SMS code before password setup. initData reads the
 * cached phone and builds the countdown helper for the code button. onClick then either requests a
 * code or passes the phone and the typed code to BindPresenter's submitBind. The presenter answers
 * through onBindFailed, which shows the message and unlocks the code button, or through
 * onBindSucceeded, which opens SetPasswordActivity and closes this screen.
 */
package com.talvevex.twxq.ui.me.wallet.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.talvevex.twxq.R
import com.talvevex.twxq.base.activity.BaseMvpActivity
import com.talvevex.twxq.ui.me.wallet.presenter.BindPresenter
import com.talvevex.twxq.ui.me.wallet.view.BindView
import com.talvevex.twxq.utils.RapidClickChecker
import com.talvevex.twxq.utils.RxCodeHelper
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.user.IUserCore
import com.pelridor.xchat_core.utils.VerifyPhoneUtils
import com.pelridor.xchat_framework.coremanager.CoreManager
import kotlinx.android.synthetic.main.activity_confirm_phone.*

@PresenterBinding(BindPresenter::class)
class ConfirmPhoneActivity : BaseMvpActivity<BindView, BindPresenter>(), View.OnClickListener, BindView {
    companion object {
        fun startActivity(context: Context) {
            val intent = Intent(context, ConfirmPhoneActivity::class.java)
            context.startActivity(intent)
        }
    }

    // Created in initData. onClick and onBindFailed dereference it with !!, so initData must
    // run first.
    private var codeTimer: RxCodeHelper? = null
    // Whitespace-trimmed text of et_sms_code, captured only when confirm is pressed.
    private var smsCode: String = ""
    // Taken only from the cached login user in initData; no input on this screen changes it.
    private var phone: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_confirm_phone)
        // initData must come before initListeners so that codeTimer exists before any click can
        // reach onClick.
        initData()
        initListeners()
    }

    private fun initListeners() {
        iv_back.setOnClickListener(this)
        btn_confirm.setOnClickListener(this)
        tv_get_sms_code.setOnClickListener(this)
    }

    private fun initData() {
        CoreManager.getCore(IUserCore::class.java).cacheLoginUserInfo?.let { userInfo ->
            this.phone = userInfo.phone
            tv_phone.text = userInfo.phone
        }
        codeTimer = RxCodeHelper.Builder(this)
                .setTextView(tv_get_sms_code)
                .build()
    }

    override fun onClick(v: View?) {
        // Drops taps that RapidClickChecker judges too close to the previous one, which prevents
        // duplicate code requests or bind submissions.
        if (RapidClickChecker.isRapidClick()) return
        when (v?.id) {
            R.id.iv_back -> finish()
            R.id.tv_get_sms_code -> {
                if (VerifyPhoneUtils.isMatch(phone)) {
                    // The countdown starts before the request is sent, so the button locks at
                    // once. A failed bind (onBindFailed) unlocks it.
                    codeTimer!!.startCountdown()
                    CoreManager.getCore(IAuthCore::class.java).requestSMSCode(phone, 3)
                } else {
                    this.showToast("请输入正确的手机号码")
                }
            }
            R.id.btn_confirm -> {
                smsCode = et_sms_code.text.toString().trim()

                // If mvpPresenter is null the tap is silently dropped; otherwise the code is sent
                // as typed, an empty one included.
                mvpPresenter?.submitBind(phone, smsCode)
            }
        }
    }

    override fun onBindFailed(message: String?) {
        showToast(message)
        codeTimer!!.resetButton()
        // Puts the code button's idle label back after the countdown has been reset.
        tv_get_sms_code.text = "获取验证码"
    }

    override fun onBindSucceeded() {
        SetPasswordActivity.start(this, false)
        finish()
    }
}
