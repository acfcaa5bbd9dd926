package com.talvevex.twxq.ui.login.fragment;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvevex.twxq.base.dialog.BaseFragment;
import com.talvevex.twxq.ui.login.SmsCodeCountDownTimer;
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
 * What the login, register and reset-password pages share: their bound views, the SMS code button
 * with its countdown, the password eye, the form checks, WeChat and QQ login behind the user
 * agreement, and closing the host on login.
 */
public abstract class BaseLoginFragment extends BaseFragment {

    private Unbinder unbinder;
    private SmsCodeCountDownTimer countDownTimer;

    @Override
    protected void onFindViews() {
        unbinder = ButterKnife.bind(this, mView);
    }

    /** tvGetCode sends an SMS code of type to the phone in etPhone and counts down. */
    protected void setUpSmsCode(TextView tvGetCode, EditText etPhone, int type) {
        tvGetCode.setOnClickListener(v -> {
            String phone = etPhone.getText().toString().trim();
            if (!VerifyPhoneUtils.isMatch(phone)) {
                toast("请输入正确的手机号码");
                return;
            }
            countDownTimer = new SmsCodeCountDownTimer(tvGetCode, 60000, 1000);
            countDownTimer.start();
            CoreManager2.getCore(IAuthCore.class).requestSMSCode(phone, type);
        });
    }

    /** toggle shows or hides the password in editText. */
    protected static void setUpPasswordToggle(ImageView toggle, EditText editText) {
        toggle.setOnClickListener(v -> {
            boolean shown = !toggle.isSelected();
            toggle.setSelected(shown);
            editText.setTransformationMethod(shown ? HideReturnsTransformationMethod.getInstance()
                    : PasswordTransformationMethod.getInstance());
            editText.setSelection(editText.getText().length());
        });
    }

    /** WeChat and QQ login once cb (the user agreement) is ticked; tvUserProtocol opens it. */
    protected void setUpThirdLogin(TextView tvWechatLogin, TextView tvQqLogin, TextView tvUserProtocol, CheckBox cb) {
        tvUserProtocol.setOnClickListener(v -> CommonWebViewActivity.start(mContext, WebUrl.getUserAgreement()));
        tvWechatLogin.setOnClickListener(v -> {
            if (checkAgreement(cb)) {
                getDialogManager().showProgressDialog(mContext, "请稍后");
                CoreManager2.getCore(IAuthCore.class).wxLogin();
            }
        });
        tvQqLogin.setOnClickListener(v -> {
            if (checkAgreement(cb)) {
                getDialogManager().showProgressDialog(mContext, "请稍后");
                CoreManager2.getCore(IAuthCore.class).qqLogin();
            }
        });
    }

    protected boolean checkAgreement(CheckBox cb) {
        if (!cb.isChecked()) {
            toast("请先阅读并同意用户协议");
            return false;
        }
        return true;
    }

    /** Toasts the first fault of the form; code null when the form has none. */
    protected boolean checkForm(String phone, String code, String password) {
        if (!VerifyPhoneUtils.isMatch(phone)) {
            toast("请输入正确的手机号码");
            return false;
        }
        if (code != null && code.isEmpty()) {
            toast("请输入验证码");
            return false;
        }
        if (password.length() < 6) {
            toast("请输入6位以上的密码");
            return false;
        }
        return true;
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
