package com.talvevex.twxq.ui.login.fragment;

import android.widget.CheckBox;
import android.widget.TextView;

import com.talvevex.twxq.R;
import com.talvevex.twxq.ui.login.activity.LoginActivity;

/**
 * 登录方式: phone login, or WeChat or QQ login once the user agreement is ticked; the host closes on
 * login.
 */
public class LoginOptionFragment extends BaseLoginFragment {

    TextView tvPhoneLogin;
    TextView tvUserProtocol;
    TextView tvWechatLogin;
    TextView tvQqLogin;
    CheckBox cb;

    @Override
    protected int getRootLayoutId() {
        return R.layout.fragment_login_option;
    }

    @Override
    protected void onSetListener() {
        tvPhoneLogin.setOnClickListener(v -> LoginActivity.Companion.start(mContext));
        setUpThirdLogin(tvWechatLogin, tvQqLogin, tvUserProtocol, cb);
    }
}
