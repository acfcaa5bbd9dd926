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
import com.pelridor.xchat_core.auth.IAuthClient;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager2;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 重置密码: phone, the SMS code sent to it (type 3) and the new password typed twice; the host closes
 * once it is reset.
 */
public class ResetPwFragment extends BaseFragment {

    private static final int SMS_RESET_PASSWORD = 3;

    TextView tvConfirm;
    EditText etPhone;
    EditText etAuthCode;
    EditText etPw;
    EditText etRepeatPw;
    TextView tvGetCode;
    ImageView ivPwIsShow;
    ImageView ivPwIsShowRepeat;

    private Unbinder unbinder;
    private SmsCodeCountDownTimer countDownTimer;

    @Override
    protected int getRootLayoutId() {
        return R.layout.fragment_reset_pw;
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
            CoreManager2.getCore(IAuthCore.class).requestSMSCode(phone, SMS_RESET_PASSWORD);
        });
        ivPwIsShow.setOnClickListener(v -> togglePassword(etPw, ivPwIsShow));
        ivPwIsShowRepeat.setOnClickListener(v -> togglePassword(etRepeatPw, ivPwIsShowRepeat));
        tvConfirm.setOnClickListener(v -> resetPassword());
    }

    private static void togglePassword(EditText editText, ImageView toggle) {
        boolean shown = !toggle.isSelected();
        toggle.setSelected(shown);
        editText.setTransformationMethod(shown ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        editText.setSelection(editText.getText().length());
    }

    private void resetPassword() {
        String phone = etPhone.getText().toString().trim();
        String code = etAuthCode.getText().toString().trim();
        String password = etPw.getText().toString().trim();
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

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onSmsFail(String error) {
        toast(error);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.onFinish();
        }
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
