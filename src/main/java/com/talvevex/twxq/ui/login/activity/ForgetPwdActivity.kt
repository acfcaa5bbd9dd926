/*
 * Runs the forgot-password screen: the user requests an SMS code, then submits the phone, the code
 * and a new password typed twice. The get-code button checks the number with VerifyPhoneUtils,
 * starts the countdown on tv_get_code and calls IAuthCore.requestSMSCode. The confirm button
 * re-reads every field, runs validateInput and calls requestResetPsw. Results come back through
 * the IAuthClient @CoreEvent methods: success closes the screen, failures toast the error, and an
 * SMS failure also resets the countdown.
 */
package com.talvevex.twxq.ui.login.activity

import android.os.Bundle
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.hncxco.library_ui.widget.DrawableTextView
import com.talvevex.twxq.R
import com.talvevex.twxq.base.activity.BaseMvpActivity
import com.talvevex.twxq.utils.RapidClickChecker
import com.talvevex.twxq.utils.RxCodeHelper
import com.talvevex.twxq.utils.WindowAdjustPanHelper
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding
import com.pelridor.xchat_core.auth.IAuthClient
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.login.presenter.ResetPwPresenter
import com.pelridor.xchat_core.login.view.IResetPwView
import com.pelridor.xchat_core.utils.VerifyPhoneUtils
import com.pelridor.xchat_framework.coremanager.CoreEvent
import com.pelridor.xchat_framework.coremanager.CoreManager2

/**
 * 忘记密码界面
 */
@PresenterBinding(ResetPwPresenter::class)
class ForgetPwdActivity : BaseMvpActivity<IResetPwView, ResetPwPresenter>(), View.OnClickListener, IResetPwView {

    /**
     * Holds the last trimmed phone text, overwritten by both the get-code tap and the confirm tap.
     */
    private var phone = ""
    /**
     * True while the password field is masked; each eye-icon tap flips it, and repeatPwdHidden
     * does the same for the repeat field.
     */
    private var pwdHidden = true
    private var repeatPwdHidden = true
    /**
     * Created in initViews and dereferenced with !! in the get-code listener and in onSmsFail, so
     * initViews must run before either can fire.
     */
    private var countdown: RxCodeHelper? = null
    /**
     * Built from ll_main and ll_show_content; it is enabled in onResume and disabled in onPause,
     * and both calls null-check it.
     */
    private var keyboardHelper: WindowAdjustPanHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setContentView has to come first, because initViews and initListeners look up their
        // views with findViewById.
        setContentView(R.layout.ac_forget_pwd)
        initViews()
        initListeners()
    }

    private fun initListeners() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_is_show).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_repeat_is_show).setOnClickListener(this)
        findViewById<DrawableTextView>(R.id.tv_confirm).setOnClickListener(this)
    }

    private fun initViews() {

        countdown = RxCodeHelper.Builder(this).setTextView(findViewById<TextView>(R.id.tv_get_code)).build()
        // 获取验证码按钮
        findViewById<TextView>(R.id.tv_get_code).setOnClickListener({
            if (RapidClickChecker.isRapidClick()) {
                return@setOnClickListener
            }
            phone = findViewById<EditText>(R.id.et_phone).text.toString().trim()
            // The countdown starts before the outcome of the SMS request is known, and onSmsFail
            // rolls it back if the request fails. A number that does not match only shows a toast.
            if (VerifyPhoneUtils.isMatch(phone)) {
                countdown!!.startCountdown()
                CoreManager2.getCore(IAuthCore::class.java).requestSMSCode(phone, 3)
            } else {
                toast("请输入正确的手机号码")
            }

        })

        keyboardHelper = WindowAdjustPanHelper(findViewById<LinearLayout>(R.id.ll_main), findViewById<LinearLayout>(R.id.ll_show_content))
    }

    /**
     * 点击事件监听
     */
    override fun onClick(v: View?) {
        if (RapidClickChecker.isRapidClick()) {
            return
        }
        when (v?.id) {
        // 返回
            R.id.iv_back -> finish()
            R.id.iv_is_show -> {
                // 是否显示密码
                if (pwdHidden) {
                    pwdHidden = false
                    findViewById<ImageView>(R.id.iv_is_show).setImageResource(R.drawable.ic_pwd_pressed)
                    findViewById<EditText>(R.id.et_pwd).transformationMethod = HideReturnsTransformationMethod.getInstance()
                } else {
                    pwdHidden = true
                    findViewById<ImageView>(R.id.iv_is_show).setImageResource(R.drawable.ic_pwd_normal)
                    findViewById<EditText>(R.id.et_pwd).transformationMethod = PasswordTransformationMethod.getInstance()
                }
                // Setting a new transformation method can move the cursor, so it is put back at
                // the end of the text.
                findViewById<EditText>(R.id.et_pwd).setSelection(findViewById<EditText>(R.id.et_pwd).length())
            }
            R.id.iv_repeat_is_show -> {
                // 是否显示重复密码
                if (repeatPwdHidden) {
                    repeatPwdHidden = false
                    findViewById<ImageView>(R.id.iv_repeat_is_show).setImageResource(R.drawable.ic_pwd_pressed)
                    findViewById<EditText>(R.id.et_repeat_pwd).transformationMethod = HideReturnsTransformationMethod.getInstance()
                } else {
                    repeatPwdHidden = true
                    findViewById<ImageView>(R.id.iv_repeat_is_show).setImageResource(R.drawable.ic_pwd_normal)
                    findViewById<EditText>(R.id.et_repeat_pwd).transformationMethod = PasswordTransformationMethod.getInstance()
                }
                findViewById<EditText>(R.id.et_repeat_pwd).setSelection(findViewById<EditText>(R.id.et_repeat_pwd).length())
            }
            R.id.tv_confirm -> {
                // 确定
                phone = findViewById<EditText>(R.id.et_phone).text.toString().trim()
                val pwd = findViewById<EditText>(R.id.et_pwd).text.toString().trim()
                val repeatPwd = findViewById<EditText>(R.id.et_repeat_pwd).text.toString().trim()
                val code = findViewById<EditText>(R.id.et_code).text.toString().trim()
                // The reset is requested only after validateInput passes; its outcome arrives in
                // onModifyPsw or onModifyPswFail.
                if (validateInput(phone, pwd, repeatPwd, code)) {
                    // 重设密码
                    CoreManager2.getCore(IAuthCore::class.java).requestResetPsw(phone, code, pwd)
                }
            }
        }
    }

    /**
     * 验证输入的参数
     */
    private fun validateInput(phone: String, pwd: String, repeatPwd: String, code: String): Boolean {
        // Checks run in order, and the first failure shows its toast and returns false. The phone
        // must be exactly 11 characters after trimming, with no digit check here, so a
        // 10-character entry stops at this step.
        if (TextUtils.isEmpty(phone) || phone.length != 11) {
            toast("请输入手机号")
            return false
        } else if (TextUtils.isEmpty(code)) {
            toast("请输入验证码")
            return false
        } else if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(repeatPwd)) {
            toast("请输入密码")
            return false
        }
        // Both passwords need at least 6 characters after trimming; for example abc123 and abc124
        // pass this length check and then fail the equality check below.
        if (pwd.length < 6 || repeatPwd.length < 6) {
            toast("密码位数有误，请输入6-16位的密码")
            return false
        }

        if (pwd != repeatPwd) {
            toast("密码不一致，请重新输入")
            return false
        }
        return true
    }

    override fun onPause() {
        super.onPause()
        if (keyboardHelper != null)
            keyboardHelper!!.disable()
    }

    override fun onResume() {
        super.onResume()
        if (keyboardHelper != null)
            keyboardHelper!!.enable()
    }

    override fun onDestroy() {
        // Stops the countdown before the activity is torn down; the safe call below skips
        // dismissing when getDialogManager() returns null.
        countdown?.cancelCountdown()
        super.onDestroy()

        getDialogManager()?.dismissDialog()
    }

    /**
     * 重置密码成功
     */
    @CoreEvent(IAuthClient::class)
    fun onModifyPsw() {
        toast("重置密码成功！")
        finish()
    }

    /**
     * 重置密码失败
     */
    @CoreEvent(IAuthClient::class)
    fun onModifyPswFail(error: String) {
        toast(error)
    }

    /**
     * 获取短信验证码成功
     */
    @CoreEvent(IAuthClient::class)
    fun onSmsSuccess() {

    }

    /**
     * 获取短信验证码失败，取消倒计时
     */
    @CoreEvent(IAuthClient::class)
    fun onSmsFail(error: String) {
        countdown!!.resetButton()
        findViewById<TextView>(R.id.tv_get_code).text = "获取验证码"
        toast(error)
    }
}
