/*
 * Phone-and-password login page. It wires the register, forgot-password, WeChat, QQ and
 * password-eye controls through the base class helpers. Its login button checks the form, then the
 * agreement, before asking the auth core to log in. The result comes back through the base class's
 * onLogin or onLoginFail, which hide the progress dialog shown here and then close the host or
 * toast the error.
 */
package com.talvevex.twxq.ui.login.fragment;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvevex.twxq.R;
import com.talvevex.twxq.ui.login.activity.ForgetPwdActivity;
import com.talvevex.twxq.ui.login.activity.RegisterActivity;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_framework.coremanager.CoreManager2;

/**
 * 手机号密码登录, with the ways to register, to reset a forgotten password, and to log in with
 * WeChat or QQ; the user agreement must be ticked. The host closes on login.
 */
public class PhoneLoginFragment extends BaseLoginFragment {

    TextView tvLogin;
    TextView tvRegister;
    TextView tvForgetPw;
    TextView tvWechatLogin;
    TextView tvQQLogin;
    TextView tvUserProtocol;
    EditText etPhone;
    EditText etPw;
    ImageView ivIsShow;
    CheckBox cb;

    @Override
    protected int getRootLayoutId() {
        return R.layout.fragment_phone_login;
    }

    @Override
    protected void onSetListener() {
        tvLogin.setOnClickListener(v -> login());
        tvRegister.setOnClickListener(v -> startActivity(new Intent(mContext, RegisterActivity.class)));
        tvForgetPw.setOnClickListener(v -> startActivity(new Intent(mContext, ForgetPwdActivity.class)));
        setUpThirdLogin(tvWechatLogin, tvQQLogin, tvUserProtocol, cb);
        setUpPasswordToggle(ivIsShow, etPw);
    }

    private void login() {
        String phone = etPhone.getText().toString().trim();
        String password = etPw.getText().toString().trim();
        // A null code makes checkForm skip the code check. Short-circuit evaluation means the
        // agreement toast appears only once the form passes, so one tap gives at most one toast.
        if (!checkForm(phone, null, password) || !checkAgreement(cb)) {
            return;
        }
        getDialogManager().showProgressDialog(mContext, "正在登录...");
        CoreManager2.getCore(IAuthCore.class).login(phone, password);
    }
}
