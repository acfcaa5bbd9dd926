/*
 * Login entry screen that offers SMS login, one-click carrier login through LinkAccount, WeChat
 * and QQ login, and links to the user agreement and privacy policy. On creation it registers
 * tokenListener and starts preLogin(5000). The flags preLoginSucceeded, preLoginPending and
 * oneLoginRequested are shared by onClick and the listener, and they decide whether a tap on the
 * one-click row opens the auth page at once or waits for the pending preLogin. A token from the
 * auth page goes to IAuthCore.oneLogin, and the server result comes back through the CoreEvent
 * methods onLogin and onLoginFail, which close the progress dialog.
 */
package com.talvevex.twxq.ui.login.activity

import android.Manifest
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cc.lkme.linkaccount.LinkAccount
import cc.lkme.linkaccount.callback.TokenResult
import cc.lkme.linkaccount.callback.TokenResultListener

import com.talvevex.twxq.R
import com.talvevex.twxq.base.activity.BaseActivity
import com.talvevex.twxq.ui.login.config.OneLoginUiConfig
import com.talvevex.twxq.ui.web.CommonWebViewActivity
import com.talvevex.twxq.ui.widget.dialog.FirstOpenTipDialog
import com.talvevex.twxq.utils.LoginRecordManager
import com.pelridor.xchat_core.WebUrl
import com.pelridor.xchat_core.auth.AccountInfo
import com.pelridor.xchat_core.auth.IAuthClient
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_framework.coremanager.CoreEvent
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.util.util.JsonMap
import com.pelridor.xchat_framework.util.util.LogUtil2
import com.pelridor.xchat_framework.util.util.PrefsUtils

class LoginTypeSelectActivity : BaseActivity() {

    // Get data required for login: gateway_auth accessToken operatorType
    private var gwAuth: String? = null

    /**
     * Set from the token on result type 1 and sent to oneLogin together with gwAuth and
     * carrierCode.
     */
    private var accessToken: String? = null

    // Operator code sent with one-click login: "1" for CT, "2" for CU, otherwise "0"
    private var carrierCode: String? = null

    // 是否预取号成功
    private var preLoginSucceeded = false

    // 获取token是否是因为点击一键登录按钮调用的
    private var oneLoginRequested = false

    // Whether a preLogin call is still waiting for its answer
    private var preLoginPending = false

    /**
     * All of these are requested together in onCreate through checkPermission with
     * StoragePermissionCallback.
     */
    private val permissions = arrayOf<String>(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA,
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.RECORD_AUDIO
    )
    /**
     * Registered in bindClickListeners and cleared in onDestroy; both callbacks branch on the
     * result type i, and onFailed passes it on to handleLoginFailure.
     */
    private val tokenListener = object : TokenResultListener {
        override fun onSuccess(i: Int, tokenResult: TokenResult?, s: String?) {
            LogUtil2.d("OneLoginActivity", "resultType=" + i + ",tokenResult=" + tokenResult?.toString())
            when (i) {
                // pre-login succeeded
                0 -> {
                    preLoginSucceeded = true
                    preLoginPending = false
                    // The user tapped the one-click row while preLogin was pending, so the waiting
                    // dialog is closed and the auth page opens now, without a second tap.
                    if (oneLoginRequested) {
                        dialogManager.dismiss()
                        startAuthPage()
                    }
                }
                // login token received
                1 -> {
                    // Closes the auth page; the dialog shown below covers the server login until
                    // onLogin or onLoginFail dismisses it.
                    LinkAccount.getInstance().quitAuthActivity()

                    accessToken = tokenResult!!.accessToken
                    gwAuth = tokenResult.gwAuth
                    // For example, operatorType "CT" gives carrierCode "1".
                    carrierCode = operatorTypeToCode(tokenResult.operatorType)

                    dialogManager.show(this@LoginTypeSelectActivity, "正在一键登录...")

                    CoreManager.getCore(IAuthCore::class.java)
                        .oneLogin(carrierCode, gwAuth, accessToken)
                }
                else -> {
                }
            }
        }

        override fun onFailed(i: Int, s: String?) {
            LogUtil2.d("OneLoginActivity", "resultType=" + i + ",info=" + s)

            // code stays null when s is null, and handleLoginFailure then returns without any
            // message.
            var code: String? = null
            if (s != null) {
                // s is parsed as JSON, and only its resultCode field is used.
                val map = JsonMap.create(s)
                code = map.get("resultCode")
            }

            when (i) {
                // A failed preLogin clears both flags so the next tap starts a new one; the
                // failure is reported only if a one-click tap is already waiting.
                0 -> {
                    preLoginSucceeded = false
                    preLoginPending = false
                    if (oneLoginRequested) {
                        if (dialogManager.isShowing) {
                            dialogManager.dismiss()
                        }
                        handleLoginFailure(i, code)
                    }
                }
                1 -> {
                    handleLoginFailure(i, code)
                }
                // Result type 2 is ignored.
                2 -> {
                }
                3 -> {
                    // Type 3 always reaches handleLoginFailure, but the dialog is closed only when
                    // a one-click tap is waiting.
                    if (oneLoginRequested) {
                        if (dialogManager.isShowing) {
                            dialogManager.dismiss()
                        }
                    }
                    handleLoginFailure(i, code)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_login_type_select)
        setSwipeBackEnable(false)
        checkPermission(StoragePermissionCallback, R.string.ask_again, *permissions)
        showFirstLoginTip()
        bindClickListeners()
    }

    private fun bindClickListeners() {
        LinkAccount.getInstance().setTokenResultListener(tokenListener)
        // Set before the call so that a tap during the wait does not start a second preLogin.
        preLoginPending = true
        LinkAccount.getInstance().preLogin(5000)
        findViewById<TextView>(R.id.tv_login).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_login_one).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_wx_login).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_qq_login).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_user_agreement).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_user_policy).setOnClickListener(this)
    }

    private fun showFirstLoginTip() {
        // While the stored value is empty, the tip is shown and the key is written as "open", so
        // the dialog appears only on the first launch.
        val record = PrefsUtils.getString(this, "first_show_login_tip_dialog", "") as String
        if (TextUtils.isEmpty(record)) {
            PrefsUtils.putString(this, "first_show_login_tip_dialog", "open")
            FirstOpenTipDialog().show(supportFragmentManager, "")
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Go to the desktop directly without finishing the current Activity
            moveTaskToBack(true)
            // Returning true consumes the key, so the default back handling never runs for this
            // screen.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.tv_login -> {
                SmsCodeLoginActivity.start(this)
            }
            R.id.rl_login_one -> {
                // If preLogin has already succeeded, the auth page opens directly; otherwise the
                // dialog waits and tokenListener opens the page once preLogin succeeds.
                if (preLoginSucceeded) {
                    startAuthPage()
                } else {
                    dialogManager.show(this, "请稍后")
                    oneLoginRequested = true
                    // Try to preLogin again, unless one is still waiting for its answer
                    if (!preLoginPending) {
                        preLoginPending = true
                        LinkAccount.getInstance().preLogin(5000)
                    }
                }
            }
            R.id.iv_wx_login -> {
                // This dialog is closed by onLogin or onLoginFail.
                dialogManager.show(this, "请稍后")
                CoreManager.getCore(IAuthCore::class.java).wxLogin()
            }
            R.id.iv_qq_login -> {
                dialogManager.show(this, "请稍后")
                CoreManager.getCore(IAuthCore::class.java).qqLogin()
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
     * Applies the custom UI config and the default auth activity before getLoginToken, whose token
     * comes back to tokenListener as result type 1.
     */
    private fun startAuthPage() {
        LinkAccount.getInstance().setAuthUIConfig(OneLoginUiConfig.buildUiConfig(this))
        LinkAccount.getInstance().useDefaultAuthActivity(true)
        // Pull up the one-click login authorization page
        LinkAccount.getInstance().getLoginToken(5000)
    }


    /**
     * handle failure result code
     */
    private fun handleLoginFailure(i: Int, code: String?) {
        // A null code, which comes from a null info string, ends here with no message.
        if (code == null) return
        // Codes 10010 and 10012 return silently, and 10014 to 10019 each show their own toast; any
        // other code shows the generic toast only for types 0 and 1. For example, type 3 with an
        // unknown code shows nothing.
        when (code) {
            "10010" -> {
                return
            }
            "10012" -> {
                return
            }
            "10014" -> {
                toast("请授权读取手机状态权限")
                // Asks again for READ_PHONE_STATE, using its own prompt string.
                checkPermission(PhoneStateGrantCallback, R.string.ask_phone_status, Manifest.permission.READ_PHONE_STATE)
                return
            }
            "10015" -> {
                toast("SIM卡未安装或未就绪")
                return
            }
            "10017" -> {
                toast("Wifi网络无法使用一键登录功能")
                return
            }
            "10018" -> {
                toast("未连接网络")
                return
            }
            "10019" -> {
                toast("移动网络开关未开启")
                return
            }
        }
        if (i == 0 || i == 1) {
            toast("一键登录失败，请选择手机密码登录")
        }
    }

    /**
     * Only "CU" and "CT" map to carrier codes; any other operator string, including an empty one,
     * gives "0".
     */
    private fun operatorTypeToCode(operatorType: String): String {
        when (operatorType) {
            "CU" -> return "2"
            "CT" -> return "1"
        }
        return "0"
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the listener so that later LinkAccount results no longer reach this destroyed
        // screen.
        LinkAccount.getInstance().setTokenResultListener(null)
    }

    /**
     * 登录失败
     */
    @CoreEvent(coreClientClass = IAuthClient::class)
    fun onLoginFail(error: String) {
        dialogManager.dismiss()
        toast(error)
    }

    /**
     * 登录成功
     */
    @CoreEvent(coreClientClass = IAuthClient::class)
    fun onLogin(accountInfo: AccountInfo) {
        val authCore = CoreManager.getCore(IAuthCore::class.java)
        val uid = authCore.currentUid
        // The uid is recorded only when it is positive; the dialog is then closed and the login
        // screen finishes.
        if (uid > 0) {
            LoginRecordManager.getInstance().saveRecord(this, "" + uid, 8)
        }

        dialogManager.dismiss()
        finish()
    }

}
