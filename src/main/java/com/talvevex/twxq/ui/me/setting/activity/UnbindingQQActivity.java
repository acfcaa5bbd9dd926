/*
 * Unbinds the user's QQ account after an SMS check. The screen shows the cached phone masked and
 * sends a code through BindingModel when asked. On confirm it passes the typed code with type 2 to
 * UnbindingPresenter. The presenter answers through SettingFlagView: setFlag means success and
 * closes the screen with RESULT_OK, while setValue carries a failure message. A progress dialog
 * covers the check, and either answer dismisses it.
 */
package com.talvevex.twxq.ui.me.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.hncxco.library_ui.widget.AppToolBar;
import com.talvevex.twxq.R;
import com.talvevex.twxq.base.activity.BaseMvpActivity;
import com.talvevex.twxq.ui.login.SmsCodeCountDownTimer;
import com.talvevex.twxq.ui.me.setting.account.BindingModel;
import com.talvevex.twxq.ui.me.setting.presenter.UnbindingPresenter;
import com.talvevex.twxq.ui.me.setting.view.SettingFlagView;
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.util.util.JsonMap;

import butterknife.ButterKnife;

/**
 * <p> 解绑QQ界面</p>
 * A code is sent to the account's phone; the code typed in is checked and the QQ account unbound
 * (type 2). The result (RESULT_OK) goes back to the caller.
 */
@PresenterBinding(UnbindingPresenter.class)
public class UnbindingQQActivity extends BaseMvpActivity<SettingFlagView, UnbindingPresenter> implements SettingFlagView {

    /** The account type the server unbinds: 1 WeChat, 2 QQ. */
    private static final int TYPE_QQ = 2;

    TextView etPhone;
    EditText etVerficationCode;
    TextView tvGetVerificationCode;
    TextView tvConfirmBinding;
    AppToolBar appToolBar;

    /**
     * Created only after a code was sent; cancelled in onDestroy.
     */
    private SmsCodeCountDownTimer countDownTimer;

    public static void launch(Activity context, int requestCode) {
        context.startActivityForResult(new Intent(context, UnbindingQQActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unbinding_qq);
        ButterKnife.bind(this);
        initToolBar();

        UserInfo userInfo = CoreManager2.getCore(IUserCore.class).getCacheLoginUserInfo();
        // With no cached profile the phone field is left empty.
        etPhone.setText(userInfo == null ? "" : maskPhone(userInfo.getPhone()));
        tvGetVerificationCode.setOnClickListener(v -> requestCode());
        tvConfirmBinding.setOnClickListener(v -> {
            String code = etVerficationCode.getText().toString().trim();
            // A code that is empty after trimming is rejected here, so no dialog or request
            // starts.
            if (TextUtils.isEmpty(code)) {
                toast("请输入验证码");
                return;
            }
            getDialogManager().showProgressDialog(this);
            sendVerifyCode(code);
        });
    }

    protected void initToolBar() {
        appToolBar.setTitle("解绑QQ");
        back(appToolBar);
    }

    /**
     * Checks the code typed in; on success the account is unbound.
     */
    protected void sendVerifyCode(String phone) {
        // The value passed in is the code from the input field; 2 tells the presenter to unbind
        // the QQ account.
        getPresenter().verifyCode(phone, TYPE_QQ);
    }

    /**
     * Hides the middle four digits, so 13812345678 becomes 138****5678. Null gives an empty text,
     * and anything shorter than 7 characters is shown unmasked, since substring(7) needs at least
     * 7.
     */
    private static String maskPhone(String phone) {
        if (phone == null || phone.length() < 7) {
            return phone == null ? "" : phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * Sends a code to the account's phone and counts down until another may be asked for.
     */
    private void requestCode() {
        // Disabled while the send request is out, so a second tap cannot ask for another code.
        tvGetVerificationCode.setEnabled(false);
        new BindingModel().sendSmsCode(new HttpClient.ResponseCallback<JsonMap>() {
            @Override
            public void onResponse(JsonMap response) {
                // Only a body whose code is 200 counts as sent; a null body or another code
                // re-enables the button and shows the server's message or 数据异常.
                if (response != null && response.getInt("code") == 200) {
                    toast("验证码已发送");
                    // The countdown keeps the button unclickable until it ends.
                    tvGetVerificationCode.setEnabled(true);
                    // 60000 ms counted in 1000 ms ticks, so there is a 60-second wait before
                    // another code can be asked for.
                    countDownTimer = new SmsCodeCountDownTimer(tvGetVerificationCode, 60000, 1000);
                    countDownTimer.start();
                } else {
                    tvGetVerificationCode.setEnabled(true);
                    toast(response == null ? "数据异常" : response.getString("message"));
                }
            }

            @Override
            public void onError(Exception e) {
                tvGetVerificationCode.setEnabled(true);
                toast(e.getMessage());
            }
        });
    }

    /**
     * Unbound: the caller hears of it.
     */
    @Override
    public void setFlag(int flag) {
        getDialogManager().dismissDialog();
        toast("解绑成功");
        // The flag from the presenter goes back as the extra "type"; AccountBindingActivity looks
        // only at RESULT_OK.
        setResult(RESULT_OK, new Intent().putExtra("type", flag));
        finish();
    }

    @Override
    public void setValue(String value) {
        getDialogManager().dismissDialog();
        // A failure with no message falls back to 验证失败.
        toast(TextUtils.isEmpty(value) ? "验证失败" : value);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it no longer updates the button of a destroyed screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
