package com.talvevex.twxq.ui.login.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvevex.twxq.R;
import com.talvevex.twxq.base.dialog.BaseFragment;
import com.talvevex.twxq.ui.login.activity.ForgetPwdActivity;
import com.talvevex.twxq.ui.login.activity.RegisterActivity;
import com.talvevex.twxq.ui.web.CommonWebViewActivity;
import com.pelridor.xchat_core.utils.VerifyPhoneUtils;
import com.pelridor.xchat_core.WebUrl;
import com.pelridor.xchat_core.auth.AccountInfo;
import com.pelridor.xchat_core.auth.IAuthClient;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager2;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 手机号密码登录, with the ways to register, to reset a forgotten password, and to log in with
 * WeChat or QQ; the user agreement must be ticked. The host closes on login.
 */
public class PhoneLoginFragment extends BaseFragment {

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

    private Unbinder unbinder;
    private boolean passwordShown;

    @Override
    protected int getRootLayoutId() {
        return R.layout.fragment_phone_login;
    }

    @Override
    protected void onFindViews() {
        unbinder = ButterKnife.bind(this, mView);
    }

    @Override
    protected void onSetListener() {
        tvLogin.setOnClickListener(v -> login());
        tvRegister.setOnClickListener(v -> startActivity(new Intent(mContext, RegisterActivity.class)));
        tvForgetPw.setOnClickListener(v -> startActivity(new Intent(mContext, ForgetPwdActivity.class)));
        tvUserProtocol.setOnClickListener(v -> CommonWebViewActivity.start(mContext, WebUrl.getUserAgreement()));
        tvWechatLogin.setOnClickListener(v -> {
            if (checkAgreement()) {
                getDialogManager().showProgressDialog(mContext, "请稍后");
                CoreManager2.getCore(IAuthCore.class).wxLogin();
            }
        });
        tvQQLogin.setOnClickListener(v -> {
            if (checkAgreement()) {
                getDialogManager().showProgressDialog(mContext, "请稍后");
                CoreManager2.getCore(IAuthCore.class).qqLogin();
            }
        });
        ivIsShow.setOnClickListener(v -> {
            passwordShown = !passwordShown;
            etPw.setTransformationMethod(passwordShown ? HideReturnsTransformationMethod.getInstance()
                    : PasswordTransformationMethod.getInstance());
            ivIsShow.setSelected(passwordShown);
            etPw.setSelection(etPw.getText().length());
        });
    }

    private boolean checkAgreement() {
        if (!cb.isChecked()) {
            toast("请先阅读并同意用户协议");
            return false;
        }
        return true;
    }

    private void login() {
        String phone = etPhone.getText().toString().trim();
        String password = etPw.getText().toString().trim();
        if (!VerifyPhoneUtils.isMatch(phone)) {
            toast("请输入正确的手机号码");
            return;
        }
        if (TextUtils.isEmpty(password) || password.length() < 6) {
            toast("请输入6位以上的密码");
            return;
        }
        if (!checkAgreement()) {
            return;
        }
        getDialogManager().showProgressDialog(mContext, "正在登录...");
        CoreManager2.getCore(IAuthCore.class).login(phone, password);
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
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
