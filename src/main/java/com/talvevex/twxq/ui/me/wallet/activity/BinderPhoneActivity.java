/*
 * Lets the signed-in user bind a phone number, change an already bound one, or add one while
 * finishing a third-party login, by requesting an SMS code and then submitting the number with
 * that code. The intent flags read in initData pick the mode. requestSmsCode and submitBinding
 * branch on the same flags, isThird first and then hasBand and isPhoneUnbound, to choose which
 * presenter call to make. BindPhonePresenter answers through the MeView callbacks, which close the
 * progress dialog, update cached user data and call finishBinding. In change mode, hideContent
 * flips isPhoneUnbound, so the same screen then takes the new number.
 */
package com.talvevex.twxq.ui.me.wallet.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.hncxco.library_ui.widget.DrawableTextView;
import com.talvevex.twxq.R;
import com.talvevex.twxq.base.activity.BaseMvpActivity;
import com.talvevex.twxq.ui.login.SmsCodeCountDownTimer;
import com.talvevex.twxq.ui.me.BindPhonePresenter;
import com.talvevex.twxq.ui.me.view.MeView;
import com.talvevex.twxq.ui.widget.SimpleTextWatcher;
import com.talvevex.twxq.utils.PageNavigator;
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding;
import com.pelridor.xchat_core.DemoCache;
import com.pelridor.xchat_core.auth.AccountInfo;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.IUserDbCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_core.utils.VerifyPhoneUtils;
import com.pelridor.xchat_framework.coremanager.CoreManager2;

import me.jessyan.autosize.utils.AutoSizeUtils;

@PresenterBinding(value = BindPhonePresenter.class)
public class BinderPhoneActivity extends BaseMvpActivity<MeView, BindPhonePresenter> implements OnClickListener, MeView {
    private EditText etPhone;
    private EditText etSmsCode;
    private TextView tvGetSmsCode;
    private TextView tvJump;
    private DrawableTextView btnBinder;
    private SmsCodeCountDownTimer countDownTimer;
    private SimpleTextWatcher textWatcher;
    /**
     * Starts false and is set only by hideContent; once it is true, change mode requests code type
     * "2" and submits through bindNewPhone.
     */
    private boolean isPhoneUnbound; // 手机号是否解绑
    /**
     * Captured by requestSmsCode when a code is requested; submitBinding and onBindPhoneSuccess
     * reuse it instead of rereading etPhone, so edits made after requesting a code are not
     * submitted.
     */
    private String phone;
    private boolean hasBand = false;  //是否绑定过
    private boolean bindDone = false;  //是否绑定完成
    private boolean isThird = false;  //是否第三方登录完善个人信息绑定
    private boolean isSetPwd = false;  //是否设置登录密码
    /**
     * Assigned from phone only in the bindNewPhone branch, and written into the cached user by
     * showRetry.
     */
    private String newPhone; //第一次更换时候要获取新手机号码
    private TextView tvBindTitle;

    /**
     * Opens plain bind mode, with hasBand false and no other flags set.
     */
    public static void start(Context mActivity) {
        start(mActivity, false);
    }

    /**
     * With hasBand true the screen opens in change mode, with the cached number filled in and a
     * field that can't take focus.
     */
    public static void start(Context mActivity, boolean hasBand) {
        Intent intent = new Intent(mActivity, BinderPhoneActivity.class);
        intent.putExtra("hasBand", hasBand);
        mActivity.startActivity(intent);
    }
    /**
     * Puts "hasBand", "isThird" and "isSetPwd" in the intent.
     */
    public static void start(Context mActivity, boolean hasBand,boolean isThird,boolean isSetPwd) {
        Intent intent = new Intent(mActivity, BinderPhoneActivity.class);
        intent.putExtra("hasBand", hasBand);
        intent.putExtra("isThird", isThird);
        intent.putExtra("isSetPwd", isSetPwd);
        mActivity.startActivity(intent);
    }

    public static void start(Context mActivity, boolean hasBand, boolean isThird) {
        Intent intent = new Intent(mActivity, BinderPhoneActivity.class);
        intent.putExtra("hasBand", hasBand);
        intent.putExtra("isThird", isThird);
        mActivity.startActivity(intent);
    }


    /**
     * Views must be found before listeners attach to them, and initData comes last because it may
     * set text on etPhone, which fires the watcher added in initListeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binder_phone);
        initViews();
        initListeners();
        initData();
    }

    private void initViews() {
        tvBindTitle = (TextView) findViewById(R.id.tv_bind_title);
        tvJump = findViewById(R.id.tv_jump);
        etPhone = findViewById(R.id.et_phone);
        etSmsCode = findViewById(R.id.et_sms_code);
        tvGetSmsCode = findViewById(R.id.tv_get_sms_code);
        btnBinder = findViewById(R.id.btn_binder);
        // Hidden by default; initData shows it again only when isThird is set.
        findViewById(R.id.tv_jump).setVisibility(View.GONE);
    }

    /**
     * Bind mode: the number field takes focus so a new number can be typed.
     */
    private void showBindPhoneUi() {
        tvBindTitle.setText("绑定手机号码");
        etPhone.setFocusable(true);
        etPhone.setFocusableInTouchMode(true);
        etPhone.setHint("请输入新绑定的手机号码");
        btnBinder.setText("确认绑定");
    }

    /**
     * Change mode: the field holds the currently bound number and can't take focus, so the code
     * request goes to that number.
     */
    private void showChangePhoneUi() {
        tvBindTitle.setText("更换绑定手机号");
        etPhone.setFocusable(false);
        etPhone.setFocusableInTouchMode(false);
        etPhone.setHint("请输入已绑定的手机号码");
        btnBinder.setText("确定");
    }


    private void initListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        tvGetSmsCode.setOnClickListener(this);
        tvJump.setOnClickListener(this);
        // One watcher serves both fields: the confirm button gets a click listener only while
        // neither field is empty, and otherwise the listener is removed so taps do nothing while
        // the other fill color shows. Before either field first changes, this code has set no
        // listener on the button.
        textWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(etPhone.getText()) && !TextUtils.isEmpty(etSmsCode.getText())) {
                    btnBinder.setBackgroundShape(0xFF7550FF, Color.WHITE, 0xFF7550FF, AutoSizeUtils.dp2px(btnBinder.getContext(), 25f));
                    btnBinder.setOnClickListener(BinderPhoneActivity.this);
                } else {
                    btnBinder.setBackgroundShape(0xFFD8C9FF, Color.WHITE, 0xFFD8C9FF, AutoSizeUtils.dp2px(btnBinder.getContext(), 25f));
                    btnBinder.setOnClickListener(null);
                }
            }
        };
        etPhone.addTextChangedListener(textWatcher);
        etSmsCode.addTextChangedListener(textWatcher);
    }


    private void initData() {
        // Missing extras default to false, so start(Context) yields bind mode without third-party
        // handling.
        hasBand = getIntent().getBooleanExtra("hasBand", false);
        isThird = getIntent().getBooleanExtra("isThird", false);
        isSetPwd = getIntent().getBooleanExtra("isSetPwd", false);
        tvJump.setVisibility(isThird ? View.VISIBLE : View.GONE);
        if (hasBand) {
            isPhoneUnbound = false;
            // If no cached user exists, the field stays empty but still can't take focus.
            UserInfo userInfo = CoreManager2.getCore(IUserCore.class).getCacheLoginUserInfo();
            if (userInfo != null) {
                etPhone.setText(userInfo.getPhone());
            }
            showChangePhoneUi();
        } else {
            showBindPhoneUi();
        }
    }


    /**
     * Sets bindDone before finishBinding, which is what lets the isSetPwd path open password
     * setup; when the cached user is missing, only the local phone update is skipped and the
     * screen still finishes.
     */
    @Override
    public void onBindPhoneSuccess() {
        getDialogManager().dismissDialog();
        UserInfo cacheLoginUserInfo = CoreManager2.getCore(IUserCore.class).getCacheLoginUserInfo();
        if (cacheLoginUserInfo != null) {
            CoreManager2.getCore(IUserDbCore.class).updatePhone(cacheLoginUserInfo, phone);
        } else {
            toast("数据错误,请重新登录!");
        }
        bindDone = true;
        finishBinding();
    }

    @Override
    public void showSuccess(String comment) {
        getDialogManager().dismissDialog();
        toast(comment);
    }

    /**
     * Switches from change mode to bind mode: isPhoneUnbound true routes later requests to code
     * type "2" and bindNewPhone, both fields are cleared for the new number, and any running
     * countdown is stopped.
     */
    @Override
    public void hideContent() {
        getDialogManager().dismissDialog();
        isPhoneUnbound = true;
        showBindPhoneUi();
        etSmsCode.setText("");
        etPhone.setText("");
        if (countDownTimer != null) {
            // onFinish is called right after cancel so its finish handling runs now rather than
            // when the countdown would have ended.
            countDownTimer.cancel();
            countDownTimer.onFinish();
        }
    }


    @Override
    public void showFailure(String error) {
        getDialogManager().dismissDialog();
        toast(error);
    }

    /**
     * Reports RESULT_OK and copies newPhone into the cached user. bindDone is not set here, so
     * finishBinding takes the password step only if an earlier callback already set it.
     */
    @Override
    public void showRetry() {
        getDialogManager().dismissDialog();
        BinderPhoneActivity.this.setResult(Activity.RESULT_OK);
        UserInfo cacheLoginUserInfo = CoreManager2.getCore(IUserCore.class).getCacheLoginUserInfo();
        if (cacheLoginUserInfo != null) {
            cacheLoginUserInfo.setPhone(newPhone);
        }
        toast("绑定成功");
        finishBinding();
    }

    @Override
    public void showInfo(String info) {
        getDialogManager().dismissDialog();
        toast(info);
    }


    /**
     * Counts down 60000 ms in 1000 ms ticks on tvGetSmsCode; each successful request creates a new
     * timer object.
     */
    @Override
    public void onGetSmsCodeSuccess() {
        countDownTimer = new SmsCodeCountDownTimer(tvGetSmsCode, 60000L, 1000L);
        countDownTimer.start();
    }

    /**
     * Drops the countdown and restores the button text so another code can be requested.
     */
    @Override
    public void showWarning(String warning) {
        toast(warning);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        tvGetSmsCode.setText("获取验证码");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Leaving a third-party flow this way signs the user out before the screen closes.
                if (isThird) {
                    IAuthCore authModel = CoreManager2.getCore(IAuthCore.class);
                    authModel.logout();
                }
                finish();
                break;
            case R.id.tv_get_sms_code:
                requestSmsCode();
                break;
            // Skipping goes through finishBinding with bindDone still false, so even with isSetPwd
            // set the password step is left out.
            case R.id.tv_jump:
                finishBinding();
                break;
            case R.id.btn_binder:
                submitBinding();
                break;
        }
    }

    /**
     * Leaves on one of three paths. With isSetPwd and a finished bind it opens password setup.
     * With isThird it opens the add-user-info page, clears stored third-party data and saves login
     * type 0. Otherwise it simply finishes.
     */
    private void finishBinding() {
        if (isSetPwd && bindDone) {
            SetPasswordActivity.start(this, false);
            finish();
            return;
        }

        if (isThird) {
            PageNavigator.openAddUserInfo(BinderPhoneActivity.this);
            AccountInfo currentAccountInfo = DemoCache.readCurrentAccountInfo();
            IAuthCore authModel = CoreManager2.getCore(IAuthCore.class);
            authModel.setThirdUserInfo(null);
            currentAccountInfo.setLoginType(0);
            DemoCache.saveCurrentAccountInfo(currentAccountInfo);
        }
        finish();
    }


    /**
     * The trimmed number is stored in phone before it is checked, so an invalid entry still
     * replaces the previous value. isThird requests type "1"; change mode requests "3" while the
     * old number is bound and "2" after hideContent; plain bind mode uses getBindSmsCode.
     */
    private void requestSmsCode() {
        phone = etPhone.getText().toString().trim();
        if (!VerifyPhoneUtils.isMatch(phone)) {
            toast("请输入正确的手机号码");
            return;
        }
        if (isThird) {
            getMvpPresenter().getSmsCode(phone, "1");
        } else {
            if (hasBand) {
                if (!isPhoneUnbound) {
                    getMvpPresenter().getSmsCode(phone, "3");
                } else {
                    getMvpPresenter().getSmsCode(phone, "2");
                }
            } else {
                getMvpPresenter().getBindSmsCode(phone);
            }
        }
    }

    private void submitBinding() {
        // Shown before validation. The presenter callbacks dismiss it, or the failed check below.
        getDialogManager().showProgressDialog(this, "正在验证请稍后...");
        // The code is sent untrimmed, while phone is whatever requestSmsCode last stored, and it
        // is still null if no code was requested on this screen.
        String smsCode = etSmsCode.getText().toString();
        if (!VerifyPhoneUtils.isMatch(phone)) {
            getDialogManager().dismissDialog();
            toast("请输入正确的手机号码");
            return;
        }
        // Uses the same flag order as requestSmsCode, so the submit call matches the kind of code
        // that was requested.
        if (isThird) {
            getMvpPresenter().bindThirdPartyPhone(phone, smsCode);
        } else {
            if (hasBand) {
                if (!isPhoneUnbound) { //验证旧手机成功后 更换新手机绑定
                    getMvpPresenter().verifyOldPhone(phone, smsCode);
                } else {
                    // Kept for showRetry, which writes it into the cached user.
                    newPhone = phone;
                    getMvpPresenter().bindNewPhone(phone, smsCode);
                }
            } else {
                getMvpPresenter().bindPhone(phone, smsCode);
            }

        }
    }
}
