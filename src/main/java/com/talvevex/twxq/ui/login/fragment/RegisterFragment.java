/*
 * Registration page: the get-code button sends a type-1 SMS code to the typed phone, and the
 * submit button checks phone, code and password before asking the auth core to register. On
 * onRegister it logs in with the same phone and password, so the base class's onLogin closes the
 * host; onRegisterFail hides the dialog and toasts the error.
 */
package com.talvevex.twxq.ui.login.fragment;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvevex.twxq.R;
import com.pelridor.xchat_core.auth.IAuthClient;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager2;

/**
 * 注册: phone, the SMS code sent to it (type 1) and a password; once registered the user is logged in
 * with them and the host closes.
 */
public class RegisterFragment extends BaseLoginFragment {

    private static final int SMS_REGISTER = 1;

    EditText etPhone;
    EditText etAuthCodel;
    TextView tvGetCode;
    EditText etPw;
    ImageView ivPwIsShow;
    TextView tvLogin;

    /**
     * Set on every register() tap, before the form check, and read by onRegister to log in with
     * the values just registered.
     */
    private String phone;
    private String password;

    @Override
    protected int getRootLayoutId() {
        return R.layout.fragment_register;
    }

    @Override
    protected void onSetListener() {
        setUpSmsCode(tvGetCode, etPhone, SMS_REGISTER);
        setUpPasswordToggle(ivPwIsShow, etPw);
        tvLogin.setOnClickListener(v -> register());
    }

    private void register() {
        phone = etPhone.getText().toString().trim();
        String code = etAuthCodel.getText().toString().trim();
        password = etPw.getText().toString().trim();
        if (!checkForm(phone, code, password)) {
            return;
        }
        getDialogManager().showProgressDialog(mContext, "正在注册...");
        CoreManager2.getCore(IAuthCore.class).register(phone, code, password);
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onRegister() {
        toast("注册成功！");
        // The progress dialog stays up here; the login result reaches the base class's onLogin or
        // onLoginFail, which hide it.
        CoreManager2.getCore(IAuthCore.class).login(phone, password);
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onRegisterFail(String error) {
        hideLoading();
        toast(error);
    }
}
