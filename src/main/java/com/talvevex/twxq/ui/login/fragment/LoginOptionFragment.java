package com.talvevex.twxq.ui.login.fragment;

import android.widget.CheckBox;
import android.widget.TextView;

import com.talvevex.twxq.R;
import com.talvevex.twxq.base.dialog.BaseFragment;
import com.talvevex.twxq.ui.login.activity.LoginActivity;
import com.talvevex.twxq.ui.web.CommonWebViewActivity;
import com.pelridor.xchat_core.WebUrl;
import com.pelridor.xchat_core.auth.AccountInfo;
import com.pelridor.xchat_core.auth.IAuthClient;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager2;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 登录方式: phone login, or WeChat or QQ login once the user agreement is ticked; the host closes on
 * login.
 */
public class LoginOptionFragment extends BaseFragment {

    TextView tvPhoneLogin;
    TextView tvUserProtocol;
    TextView tvWechatLogin;
    TextView tvQqLogin;
    CheckBox cb;

    private Unbinder unbinder;

    @Override
    protected int getRootLayoutId() {
        return R.layout.fragment_login_option;
    }

    @Override
    protected void onFindViews() {
        unbinder = ButterKnife.bind(this, mView);
    }

    @Override
    protected void onSetListener() {
        tvPhoneLogin.setOnClickListener(v -> LoginActivity.Companion.start(mContext));
        tvUserProtocol.setOnClickListener(v -> CommonWebViewActivity.start(mContext, WebUrl.getUserAgreement()));
        tvWechatLogin.setOnClickListener(v -> {
            if (checkAgreement()) {
                getDialogManager().showProgressDialog(mContext, "请稍后");
                CoreManager2.getCore(IAuthCore.class).wxLogin();
            }
        });
        tvQqLogin.setOnClickListener(v -> {
            if (checkAgreement()) {
                getDialogManager().showProgressDialog(mContext, "请稍后");
                CoreManager2.getCore(IAuthCore.class).qqLogin();
            }
        });
    }

    private boolean checkAgreement() {
        if (!cb.isChecked()) {
            toast("请先阅读并同意用户协议");
            return false;
        }
        return true;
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
