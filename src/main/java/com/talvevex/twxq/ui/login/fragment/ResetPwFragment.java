/*
 * Password reset page: a type-3 SMS code goes to the typed phone, and each password field has its
 * own show/hide toggle. Confirm checks the form, then that the two passwords match, before asking
 * the auth core to reset. onModifyPsw hides the dialog, toasts and closes the host;
 * onModifyPswFail hides it and toasts the error.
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
 * 重置密码: phone, the SMS code sent to it (type 3) and the new password typed twice; the host closes
 * once it is reset.
 */
public class ResetPwFragment extends BaseLoginFragment {

    private static final int SMS_RESET_PASSWORD = 3;

    TextView tvConfirm;
    EditText etPhone;
    EditText etAuthCode;
    EditText etPw;
    EditText etRepeatPw;
    TextView tvGetCode;
    ImageView ivPwIsShow;
    ImageView ivPwIsShowRepeat;

    @Override
    protected int getRootLayoutId() {
        return R.layout.fragment_reset_pw;
    }

    @Override
    protected void onSetListener() {
        setUpSmsCode(tvGetCode, etPhone, SMS_RESET_PASSWORD);
        setUpPasswordToggle(ivPwIsShow, etPw);
        setUpPasswordToggle(ivPwIsShowRepeat, etRepeatPw);
        tvConfirm.setOnClickListener(v -> resetPassword());
    }

    private void resetPassword() {
        String phone = etPhone.getText().toString().trim();
        String code = etAuthCode.getText().toString().trim();
        String password = etPw.getText().toString().trim();
        // The code is a non-null string here, so an empty one fails checkForm; only the first
        // password's length is checked.
        if (!checkForm(phone, code, password)) {
            return;
        }
        // Both values are trimmed before comparing, so "abc123" and " abc123 " count as equal,
        // while a difference in letter case does not.
        if (!password.equals(etRepeatPw.getText().toString().trim())) {
            toast("两次输入的密码不一致");
            return;
        }
        getDialogManager().showProgressDialog(mContext, "请稍后...");
        CoreManager2.getCore(IAuthCore.class).requestResetPsw(phone, code, password);
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onModifyPsw() {
        hideLoading();
        toast("重置密码成功！");
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onModifyPswFail(String error) {
        hideLoading();
        toast(error);
    }
}
