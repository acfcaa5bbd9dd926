/*
 * Registration screen where the user enters a phone number, an SMS code and a password, then asks
 * IAuthCore first for the code and then for registration. The results come back through the
 * CoreEvent methods, which show toasts and close the progress dialog. On success the screen logs
 * in with the phone and password saved at the register click, then finishes. codeTimer drives the
 * countdown on the get-code button, and keyboardHelper is enabled only while the screen is
 * resumed.
 */
package com.talvevex.twxq.ui.login.activity

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.hncxco.library_ui.widget.AppToolBar
import com.hncxco.library_ui.widget.DrawableTextView
import com.talvevex.twxq.R
import com.talvevex.twxq.base.activity.BaseMvpActivity
import com.talvevex.twxq.ui.web.CommonWebViewActivity
import com.talvevex.twxq.ui.widget.edittext.PasswordEditText
import com.talvevex.twxq.utils.RapidClickChecker
import com.talvevex.twxq.utils.RxCodeHelper
import com.talvevex.twxq.utils.WindowAdjustPanHelper
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding
import com.pelridor.xchat_core.WebUrl
import com.pelridor.xchat_core.auth.IAuthClient
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.login.presenter.RegisterPresenter
import com.pelridor.xchat_core.login.view.IRegisterView
import com.pelridor.xchat_core.utils.VerifyPhoneUtils
import com.pelridor.xchat_framework.coremanager.CoreEvent
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.util.util.StringUtils2

@PresenterBinding(RegisterPresenter::class)
class RegisterActivity : BaseMvpActivity<IRegisterView, RegisterPresenter>(), View.OnClickListener, IRegisterView {
    /**
     * phone and password are kept in fields, filled on each click, so onRegister can log in with
     * exactly the values that were registered.
     */
    private var phone = ""
    private var password = ""
    private var codeTimer: RxCodeHelper? = null
    private var keyboardHelper: WindowAdjustPanHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)
        initViews()
    }

    private fun initViews() {
        // Counts down on the get-code TextView; it starts when a valid phone requests a code and
        // is cancelled in onDestroy.
        codeTimer = RxCodeHelper.Builder(this)
                .setTextView(findViewById(R.id.tv_get_code))
                .build()

        findViewById<TextView>(R.id.tv_get_code).setOnClickListener(this)
        findViewById<DrawableTextView>(R.id.tv_register).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_user_agreement).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_user_policy).setOnClickListener(this)

        findViewById<AppToolBar>(R.id.toolbar).setOnBackBtnListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        val llMain = findViewById<LinearLayout>(R.id.ll_main)
        val llShowContent = findViewById<LinearLayout>(R.id.ll_show_content)
        // Uses the outer layout and the content layout; it is enabled in onResume and disabled in
        // onPause.
        keyboardHelper = WindowAdjustPanHelper(llMain, llShowContent)
    }

    override fun onClick(v: View?) {
        // Rapid repeat clicks are dropped before any branch runs, so one burst of taps cannot send
        // two SMS or register requests.
        if (RapidClickChecker.isRapidClick()) return
        when (v?.id) {
            R.id.tv_get_code -> {
                phone = findViewById<EditText>(R.id.et_phone).text.toString().trim()
                // The countdown and the SMS request happen only for a phone number that
                // VerifyPhoneUtils accepts.
                if (VerifyPhoneUtils.isMatch(phone)) {
                    codeTimer!!.startCountdown()
                    CoreManager.getCore(IAuthCore::class.java).requestSMSCode(phone, 1)
                } else {
                    toast("请输入正确的手机号码")
                }
            }

            R.id.tv_register -> {
                phone = findViewById<EditText>(R.id.et_phone).text.toString().trim()
                password = findViewById<PasswordEditText>(R.id.et_pwd).text.toString().trim()
                val code = findViewById<EditText>(R.id.et_code).text.toString().trim()

                // The dialog opened here is closed by onRegisterFail or onRegister.
                if (validateInputs(phone, password, code)) {
                    getDialogManager().show(this, "正在注册...")
                    CoreManager.getCore(IAuthCore::class.java).register(phone, code, password)
                }
            }

            R.id.tv_user_agreement -> {
                CommonWebViewActivity.start(this, WebUrl.getUserAgreement())
            }

            R.id.tv_user_policy -> {
                CommonWebViewActivity.start(this, WebUrl.getUserPolicy())

            }
        }
    }

    /**
     * Checks run in order: phone, code, password, then length, and only the first problem is
     * shown. For example, filled fields with the password "abc12" fail the length check. The phone
     * is only checked for emptiness here, unlike in the get-code branch.
     */
    private fun validateInputs(phone: String, password: String, code: String): Boolean {
        if (StringUtils2.isEmpty(phone)) {
            toast("请输入手机号")
            return false
        }
        if (StringUtils2.isEmpty(code)) {
            toast("请输入验证码")
            return false
        }
        if (StringUtils2.isEmpty(password)) {
            toast("请输入密码")
            return false
        }
        if (password.length < 6) {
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
        // Stops the countdown so it does not keep updating the button after the screen is gone.
        codeTimer?.cancelCountdown()
        super.onDestroy()
        getDialogManager()?.dismiss()
    }

    /**
     * 注册失败
     */
    @CoreEvent(coreClientClass = IAuthClient::class)
    fun onRegisterFail(error: String) {
        toast(error)
        getDialogManager().dismiss()
    }

    /**
     * 注册成功
     */
    @CoreEvent(coreClientClass = IAuthClient::class)
    fun onRegister() {
        toast("注册成功！")
        // Logs in with the fields saved at the register click; no login result is handled in this
        // class.
        CoreManager.getCore(IAuthCore::class.java).login(phone, password)
        getDialogManager().dismiss()
        finish()
    }

    /**
     * 短信验证码发送失败
     */
    @CoreEvent(coreClientClass = IAuthClient::class)
    fun onSmsFail(error: String) {
        // Only shows the error, because requesting a code opens no dialog to close.
        toast(error)
    }

    /**
     * 短信验证码发送成功
     */
    @CoreEvent(coreClientClass = IAuthClient::class)
    fun onSmsSuccess() {
    }
}
