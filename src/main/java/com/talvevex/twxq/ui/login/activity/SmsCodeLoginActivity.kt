/*
 * Drives a phone and SMS-code login screen. The get-code button checks the number, starts a
 * countdown on itself and asks the auth core for a code. The next button passes a recent-login
 * window check that may validate a captcha before the auth core is asked to log in. Results arrive
 * through the CoreEvent callbacks, which close the progress dialog, show errors, reset the
 * countdown or finish the screen. The phone value is shared by both paths and is read again from
 * the input on each click.
 */
package com.talvevex.twxq.ui.login.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.talvevex.twxq.R
import com.talvevex.twxq.base.activity.BaseActivity
import com.talvevex.twxq.ui.web.CommonWebViewActivity
import com.talvevex.twxq.utils.RapidClickChecker
import com.talvevex.twxq.utils.RxCodeHelper
import com.netease.nis.captcha.Captcha
import com.pelridor.xchat_core.WebUrl
import com.pelridor.xchat_core.auth.AccountInfo
import com.pelridor.xchat_core.auth.IAuthClient
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.utils.VerifyPhoneUtils
import com.pelridor.xchat_framework.coremanager.CoreEvent
import com.pelridor.xchat_framework.coremanager.CoreManager2
import com.pelridor.xchat_framework.util.config.BasicConfig
import com.pelridor.xchat_framework.util.util.PrefsUtils

/**
 * 快速登录
 */
class SmsCodeLoginActivity : BaseActivity() {

    private var phone: String = ""
    private var codeCountdown: RxCodeHelper? = null
    private var smsCode: String = ""

    /**
     * Validated instead of logging in directly when a login falls inside the recent-login window;
     * while it is null, the login goes ahead at once.
     */
    private var captcha: Captcha? = null
    private var loginType = -1

    /**
     * Guards destroyCaptcha so the shared Captcha instance is destroyed at most once, even when
     * the password-login switch and onDestroy both call it.
     */
    private var captchaDestroyed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sms_code_login)
        initCodeCountdown()
        bindClickListeners()
    }

    private fun bindClickListeners() {
        findViewById<View>(R.id.iv_back).setOnClickListener(this)
        findViewById<View>(R.id.tv_sms_get_code).setOnClickListener(this)
        findViewById<View>(R.id.tv_next).setOnClickListener(this)
        findViewById<View>(R.id.tv_sms_user_agreement).setOnClickListener(this)
        findViewById<View>(R.id.tv_sms_user_policy).setOnClickListener(this)
        findViewById<View>(R.id.tv_phone_pwd_login).setOnClickListener(this)
    }

    private fun initCodeCountdown() {
        codeCountdown = RxCodeHelper.Builder(this).setTextView(findViewById(R.id.tv_sms_get_code)).build()
    }

    override fun onClick(v: View?) {
        // Drops clicks that come too quickly, so a double tap cannot request two codes or start
        // two logins.
        if (RapidClickChecker.isRapidClick()) {
            return
        }
        when (v?.id) {
            R.id.iv_back -> finish()
            R.id.tv_sms_get_code -> {
                phone = findViewById<EditText>(R.id.et_user_phone).text.toString().trim()
                if (VerifyPhoneUtils.isMatch(phone)) {
                    // The countdown starts before the request returns; onSmsFail resets it if the
                    // request fails.
                    codeCountdown!!.startCountdown()
                    CoreManager2.getCore(IAuthCore::class.java).requestSMSCode(phone, 5)
                } else {
                    toast("请输入正确的手机号码")
                }
            }
            R.id.tv_next -> {
                phone = findViewById<EditText>(R.id.et_user_phone).text.toString().trim()
                smsCode = findViewById<EditText>(R.id.et_sms_code).text.toString().trim()
                if (checkPhoneInput()) {
                    loginType = 1
                    startCaptchaOrLogin()
                }
            }
            R.id.tv_phone_pwd_login -> {
                destroyCaptcha()
                LoginActivity.start(this)
                finish()
            }
            R.id.tv_sms_user_agreement -> {
                CommonWebViewActivity.start(this, WebUrl.getUserAgreement())
            }
            R.id.tv_sms_user_policy -> {
                CommonWebViewActivity.start(this, WebUrl.getUserPolicy())
            }
            else -> {}
        }
    }

    private fun startCaptchaOrLogin() {
        // Only a login inside the window since the recorded time can take the captcha path; the
        // first login of a window logs in directly.
        if (checkLoginInterval()) {
            if (captcha != null) captcha!!.validate() else performLogin()
        } else {
            performLogin()
        }
    }


    @CoreEvent(IAuthClient::class)
    fun onSmsFail(error: String) {
        // Resets the countdown and restores the label so the user can ask for a new code at once.
        codeCountdown!!.resetButton()
        findViewById<TextView>(R.id.tv_sms_get_code).text = "获取验证码"
        toast(error)
    }

    private fun checkLoginInterval(): Boolean {
        val cleckTime = PrefsUtils.get(this, "cleck_login_time", 0L) as Long
        val currentTime = System.currentTimeMillis()
        // The window is 60000 ms in debuggable builds and 600000 ms otherwise.
        val interval = (if (BasicConfig.INSTANCE.isDebuggable()) 60 else 10 * 60) * 1000
        val diff = currentTime - cleckTime
        // The stored time moves only once a window has passed, so each window counts from its
        // first login. With a stored time T, a release-build login at T+300000 gives a diff of
        // 300000, which is not over 600000, so this returns true. With nothing stored, the default
        // 0 makes the diff exceed the window, so the time is saved and this returns false.
        if (diff > interval) {
            PrefsUtils.put(this, "cleck_login_time", currentTime)
            return false
        }
        return true
    }

    private fun performLogin() {
        if (checkPhoneInput()) {
            // Closed by onLoginFail or onLogout, or by onDestroy after onLogin finishes the
            // screen.
            getDialogManager()?.showProgressDialog(this, "正在登录...")
            CoreManager2.getCore(IAuthCore::class.java).smsCodeLogin(phone, smsCode)
        }
    }

    private fun checkPhoneInput(): Boolean {
        return if (TextUtils.isEmpty(phone)) {
            toast("请输入手机号")
            false
        } else {
            true
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        // Stops the countdown from updating the button before the views go away; the captcha and
        // dialog are released after super.
        codeCountdown?.cancelCountdown()
        super.onDestroy()
        destroyCaptcha()
        getDialogManager()?.dismissDialog()
    }

    private fun destroyCaptcha() {
        if (!captchaDestroyed) {
            Captcha.getInstance().destroy()
            captchaDestroyed = true
        }
    }

    @CoreEvent(IAuthClient::class)
    fun onLogout() {
        getDialogManager().dismissDialog()
    }

    @CoreEvent(IAuthClient::class)
    fun onLoginFail(error: String) {
        getDialogManager().dismissDialog()
        toast(error)
    }

    @CoreEvent(IAuthClient::class)
    fun onLogin(accountInfo: AccountInfo) {
        finish()
    }

    companion object Launcher {
        fun start(context: Context) {
            val intent = Intent(context, SmsCodeLoginActivity::class.java)
            context.startActivity(intent)
        }
    }

}
