package com.talvevex.twxq.ui.login.fragment;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvevex.twxq.R;
import com.talvevex.twxq.base.dialog.BaseFragment;
import com.talvevex.twxq.ui.login.SmsCodeCountDownTimer;
import com.pelridor.xchat_core.utils.VerifyPhoneUtils;
import com.pelridor.xchat_core.auth.AccountInfo;
import com.pelridor.xchat_core.auth.IAuthClient;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager2;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 注册: phone, the SMS code sent to it (type 1) and a password; once registered the user is logged in
 * with them and the host closes.
 */
public class RegisterFragment extends BaseFragment {

    private static final int SMS_REGISTER = 1;

    EditText etPhone;
    EditText etAuthCodel;
    TextView tvGetCode;
    EditText etPw;
    ImageView ivPwIsShow;
    TextView tvLogin;

    private Unbinder unbinder;
    private SmsCodeCountDownTimer countDownTimer;
    private boolean passwordShown;
    private String phone;
    private String password;

    @Override
    protected int getRootLayoutId() {
        return R.layout.fragment_register;
    }

    @Override
    protected void onFindViews() {
        unbinder = ButterKnife.bind(this, mView);
    }

    @Override
    protected void onSetListener() {
        tvGetCode.setOnClickListener(v -> {
            String phone = etPhone.getText().toString().trim();
            if (!VerifyPhoneUtils.isMatch(phone)) {
                toast("请输入正确的手机号码");
                return;
            }
            countDownTimer = new SmsCodeCountDownTimer(tvGetCode, 60000, 1000);
            countDownTimer.start();
            CoreManager2.getCore(IAuthCore.class).requestSMSCode(phone, SMS_REGISTER);
        });
        ivPwIsShow.setOnClickListener(v -> {
            passwordShown = !passwordShown;
            etPw.setTransformationMethod(passwordShown ? HideReturnsTransformationMethod.getInstance()
                    : PasswordTransformationMethod.getInstance());
            ivPwIsShow.setSelected(passwordShown);
            etPw.setSelection(etPw.getText().length());
        });
        tvLogin.setOnClickListener(v -> register());
    }

    private void register() {
        phone = etPhone.getText().toString().trim();
        String code = etAuthCodel.getText().toString().trim();
        password = etPw.getText().toString().trim();
        if (!VerifyPhoneUtils.isMatch(phone)) {
            toast("请输入正确的手机号码");
            return;
        }
        if (code.isEmpty()) {
            toast("请输入验证码");
            return;
        }
        if (password.length() < 6) {
            toast("请输入6位以上的密码");
            return;
        }
        getDialogManager().showProgressDialog(mContext, "正在注册...");
        CoreManager2.getCore(IAuthCore.class).register(phone, code, password);
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onRegister() {
        toast("注册成功！");
        CoreManager2.getCore(IAuthCore.class).login(phone, password);
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onRegisterFail(String error) {
        hideLoading();
        toast(error);
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onSmsFail(String error) {
        toast(error);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.onFinish();
        }
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLogin(AccountInfo accountInfo) {
        hideLoading();
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLoginFail(String error) {
        hideLoading();
        toast(error);
    }

    @Override
    public void onDestroyView() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
