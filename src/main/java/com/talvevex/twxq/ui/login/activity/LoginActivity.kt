/*
 * Phone-and-password login screen. A password text watcher enables the login button, and one click
 * handler handles navigation, the password visibility toggle and login. A login tap reads and
 * trims both fields, validates them, and may route through a captcha check before the auth core is
 * asked to log in. The result comes back through the IAuthClient event callbacks at the bottom,
 * which close the progress dialog, show the error or finish the screen. The captcha singleton is
 * torn down at most once, whether the user switches to SMS login or the activity is destroyed.
 */
package com.talvevex.twxq.ui.login.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.hncxco.library_ui.widget.DrawableTextView
import com.talvevex.twxq.R
import com.talvevex.twxq.base.activity.BaseMvpActivity
import com.talvevex.twxq.ui.web.CommonWebViewActivity
import com.talvevex.twxq.ui.widget.SimpleTextWatcher
import com.talvevex.twxq.utils.RapidClickChecker
import com.talvevex.twxq.utils.WindowAdjustPanHelper
import com.netease.nis.captcha.Captcha
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding
import com.pelridor.xchat_core.WebUrl
import com.pelridor.xchat_core.auth.AccountInfo
import com.pelridor.xchat_core.auth.IAuthClient
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.login.presenter.PhoneLoginPresenter
import com.pelridor.xchat_core.login.view.IPhoneLoginView
import com.pelridor.xchat_framework.coremanager.CoreEvent
import com.pelridor.xchat_framework.coremanager.CoreManager2
import com.pelridor.xchat_framework.util.config.BasicConfig
import com.pelridor.xchat_framework.util.util.PrefsUtils

@PresenterBinding(PhoneLoginPresenter::class)
class LoginActivity : BaseMvpActivity<IPhoneLoginView, PhoneLoginPresenter>(), View.OnClickListener, IPhoneLoginView {

    companion object {
        /**
         * Opens this screen from any context with a plain intent that carries no extras.
         */
        fun start(context: Context) {
            val starter = Intent(context, LoginActivity::class.java)
            context.startActivity(starter)
        }
    }

    /**
     * Both lateinit values are set only on a login tap, right before validateInput; calling
     * validateInput or doLogin before that throws UninitializedPropertyAccessException.
     */
    private lateinit var account: String
    private lateinit var pwd: String
    private var pwdVisible = false
    private var keyboardHelper: WindowAdjustPanHelper? = null
    private var captcha: Captcha? = null
    /**
     * Guard flag so the shared Captcha instance is destroyed at most once per activity.
     */
    private var captchaDestroyed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_login)
        initViews()
    }

    private fun initViews() {

        findViewById<EditText>(R.id.et_pw).addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable) {
                var tvLogin = findViewById<DrawableTextView>(R.id.tv_login)
                // Recomputed after every password edit, so the button is enabled only while both
                // phone and password are non-empty.
                tvLogin.isEnabled = isPhoneAndPwdFilled()
            }
        })

        findViewById<ImageView>(R.id.iv_is_show).setOnClickListener(this)
        findViewById<DrawableTextView>(R.id.tv_login).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_forget_pw).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_register_new).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_sms_code_login).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_user_agreement).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_user_policy).setOnClickListener(this)


        // Created once here; onResume and onPause switch it on and off with the screen's
        // visibility.
        keyboardHelper = WindowAdjustPanHelper(findViewById(R.id.ll_main), findViewById(R.id.tv_login))
    }

    private fun isPhoneAndPwdFilled(): Boolean {
        return !TextUtils.isEmpty(findViewById<EditText>(R.id.et_phone).text.toString()) && !TextUtils.isEmpty(findViewById<EditText>(R.id.et_pw).text.toString())
    }

    /**
     * Selects the branch in doLogin; a login-button tap sets it to 1 before the captcha check
     * runs.
     */
    private var loginType = -1
    override fun onClick(view: View?) {
        // Taps that arrive too quickly after a previous one are dropped before any branch runs.
        if (RapidClickChecker.isRapidClick()) {
            return
        }
        when (view?.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.tv_sms_code_login -> {
                // Releases the captcha before leaving, and finish() replaces this screen with SMS
                // login instead of stacking it.
                destroyCaptcha()
                SmsCodeLoginActivity.start(this)
                finish()
            }
            R.id.tv_register_new -> startActivity(Intent(this, RegisterActivity::class.java))
            R.id.tv_forget_pw -> {
                this.startActivity(Intent(this, ForgetPwdActivity::class.java))
            }
            R.id.tv_user_agreement -> CommonWebViewActivity.start(this, WebUrl.getUserAgreement())
            R.id.tv_user_policy -> CommonWebViewActivity.start(this, WebUrl.getUserPolicy())
            R.id.tv_login -> {
                account = findViewById<EditText>(R.id.et_phone).text.toString().trim()
                pwd = findViewById<EditText>(R.id.et_pw).text.toString().trim()
                if (validateInput()) {
                    loginType = 1
                    verifyCaptchaThenLogin()
                }
            }
            R.id.iv_is_show -> {
                // pwdVisible flips on each tap; when it becomes false the plain-text
                // transformation is applied, and when it becomes true the masking one is.
                if (pwdVisible) {
                    pwdVisible = false
                    findViewById<ImageView>(R.id.iv_is_show).setImageResource(R.drawable.ic_login_pwd_show)
                    findViewById<EditText>(R.id.et_pw).transformationMethod = HideReturnsTransformationMethod.getInstance()
                } else {
                    pwdVisible = true
                    findViewById<ImageView>(R.id.iv_is_show).setImageResource(R.drawable.ic_login_pwd_hide)
                    findViewById<EditText>(R.id.et_pw).transformationMethod = PasswordTransformationMethod.getInstance()
                }
                // Moves the cursor back to the end of the text after the transformation is
                // swapped.
                findViewById<EditText>(R.id.et_pw).setSelection(findViewById<EditText>(R.id.et_pw).length())
            }
        }
    }

    private fun validateInput(): Boolean {
        // Checks run in order and stop at the first failure with a toast; for example, a trimmed
        // password of "12345" fails the length check (5 < 6). Only a lower bound is enforced here.
        if (TextUtils.isEmpty(account)) {
            toast("请输入手机号")
            return false
        }
        if (TextUtils.isEmpty(pwd)) {
            toast("请输入密码")
            return false
        }
        if (pwd.length < 6) {
            toast("密码位数有误，请输入6-16位的密码")
            return false
        }
        return true
    }

    override fun onPause() {
        super.onPause()
        keyboardHelper?.disable()
    }

    override fun onResume() {
        super.onResume()
        keyboardHelper?.enable()
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyCaptcha()
        // Also closes any progress dialog left open, since onLogin finishes the screen without
        // dismissing it.
        getDialogManager()?.dismissDialog()
    }

    private fun destroyCaptcha() {
        // Shared by the SMS-login switch and onDestroy, so the flag prevents a second destroy()
        // call.
        if (!captchaDestroyed) {
            Captcha.getInstance().destroy()
            captchaDestroyed = true
        }
    }

    private fun verifyCaptchaThenLogin() {
        // When a captcha is required and an instance is held, validate() is called instead of
        // logging in directly; otherwise login proceeds at once.
        if (isCaptchaRequired()) {
            if (captcha != null) {
                captcha!!.validate()
            } else {
                doLogin()
            }
        } else {
            doLogin()
        }
    }

    // A captcha is required when the previous login attempt was within the time window
    private fun isCaptchaRequired(): Boolean {
        val context: Context = this
        val lastTime = PrefsUtils.get(context, "cleck_login_time", 0L) as Long
        val curTime = System.currentTimeMillis()
        val tim10 = if (BasicConfig.INSTANCE.isDebuggable()) {
            60 * 1000
        } else {
            10 * 60 * 1000
        }
        // The stored time defaults to 0, so a first tap is outside the window: the current time is
        // saved and no captcha is required. A second tap 30,000 ms later in a release build gives
        // 30000 <= 600000, so a captcha is required and the timestamp is left unchanged. The
        // window is therefore measured from the last tap that passed.
        val sub = curTime - lastTime
        return if (sub > tim10) {
            PrefsUtils.put(context, "cleck_login_time", curTime)
            false
        } else {
            true
        }
    }

    private fun doLogin() {
        when (loginType) {
            1 -> {
                // Re-validates the stored account and password, because this can be reached after
                // a captcha step rather than straight from the tap.
                if (validateInput()) {
                    getDialogManager()?.showProgressDialog(this, "正在登录...")
                    val authCore = CoreManager2.getCore(IAuthCore::class.java)
                    authCore.login(account, pwd)
                }
            }
            2 -> {
                // 微信登录
                getDialogManager().showProgressDialog(this, "请稍后")
                CoreManager2.getCore(IAuthCore::class.java).wxLogin()
            }
            3 -> {
                // QQ登录
                getDialogManager().showProgressDialog(this, "请稍后")
                CoreManager2.getCore(IAuthCore::class.java).qqLogin()
            }
            else -> {
                // Any loginType other than 1, 2 or 3, including the initial -1, ends here with
                // only a toast.
                toast("请选择登录类型")
            }
        }
    }


    /**
     * Dispatched by the core event framework when the auth core reports a logout; it closes the
     * progress dialog shown by doLogin.
     */
    @CoreEvent(IAuthClient::class)
    fun onLogout() {
        getDialogManager().dismissDialog()
    }

    @CoreEvent(IAuthClient::class)
    fun onLoginFail(error: String) {
        // Closes the progress dialog and shows the auth core's error text as a toast.
        getDialogManager().dismissDialog()
        toast(error)
    }

    @CoreEvent(IAuthClient::class)
    fun onLogin(accountInfo: AccountInfo) {
        // A successful login simply closes this screen; the dialog is cleaned up in onDestroy.
        finish()
    }

}
