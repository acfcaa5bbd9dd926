package com.talvevex.twxq.ui.me.setting.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.talvevex.twxq.R;
import com.talvevex.twxq.base.activity.BaseActivity;
import com.talvevex.twxq.service.FloatWindowService;
import com.talvevex.twxq.ui.floatwindow.FloatPermissionHelper;
import com.talvevex.twxq.ui.me.wallet.activity.BinderPhoneActivity;
import com.talvevex.twxq.ui.me.wallet.activity.ConfirmPhoneActivity;
import com.talvevex.twxq.ui.web.CommonWebViewActivity;
import com.talvevex.twxq.ui.widget.dialog.UpdateDialog;
import com.talvevex.twxq.utils.PageNavigator;
import com.talvevex.twxq.utils.RapidClickChecker;
import com.pelridor.erban.databinding.SettingsBinding;
import com.pelridor.xchat_core.WebUrl;
import com.pelridor.xchat_core.auth.IAuthClient;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.user.VersionsCore;
import com.pelridor.xchat_core.user.VersionsCoreClient;
import com.pelridor.xchat_core.user.bean.CheckUpdataBean;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.util.config.BasicConfig;
import com.pelridor.xchat_framework.util.util.PrefsUtils;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * Bound in onCreate; its rows call back into this activity through setClickListener.
     */
    private SettingsBinding binding;
    /**
     * Records which row started the phone lookup, read by onIsPhone and onIsphoneFail when the
     * async result arrives.
     */
    private boolean isBinding;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_setting);
        binding.setClickListener(this);

        initView();
    }

    private void initView() {

        binding.toolbar.setOnBackBtnListener(v -> onBackClick(v));
        findViewById(R.id.rly_account_binding).setOnClickListener(this);

        binding.tvVersion.setText("V" + BasicConfig.getLocalVersionName(getApplicationContext()));
        // Defaults to true, so the switch shows on until the user turns it off; the key must match
        // the one written in onCheckedChanged.
        boolean isOpenFloatWindow = (Boolean) PrefsUtils.get(this, "is_open_float_window_switch", true);
        if (isOpenFloatWindow) {
            binding.switchBtnFloatWindow.setChecked(true);
        } else {
            binding.switchBtnFloatWindow.setChecked(false);
        }

        // Attached after the saved state is applied, so restoring the switch does not run
        // onCheckedChanged and start or stop the service.
        binding.switchBtnFloatWindow.setOnCheckedChangeListener(this);
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Shows a progress dialog; each lookup result callback dismisses it.
     */
    private void checkPhoneBinding(boolean isBinding) {
        this.isBinding = isBinding;
        getDialogManager().show(this, "正在查询请稍后...");
        CoreManager2.getCore(IAuthCore.class).isPhone(CoreManager2.getCore(IAuthCore.class).getCurrentUid());
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Drops rapid repeat taps so one gesture cannot open two screens or send two requests.
        if (RapidClickChecker.isRapidClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_feedback: // 反馈
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.rly_teenager:
                CommonWebViewActivity.start(this, WebUrl.getTeenagerModelUrl());
                break;
            case R.id.rly_bind_phone:
                checkPhoneBinding(false);
                break;
            case R.id.rly_binder:
                checkPhoneBinding(true);
                break;
            case R.id.rly_account_binding:
                AccountBindingActivity.start(this);
                break;
            case R.id.btn_login_out:// 退出
                CoreManager2.getCore(IAuthCore.class).logout();
                finish();
                break;
            case R.id.rly_lab:// 实验室
                startActivity(new Intent(getApplicationContext(), LabActivity.class));
                break;
            case R.id.rly_help:// 帮助
                PageNavigator.openHelp(this);
                break;
            case R.id.rly_update:// 关于
                startActivity(new Intent(getApplicationContext(), AboutActivity.class));
                break;
            case R.id.rly_check:
                CoreManager2.getCore(VersionsCore.class).checkVersion();
                break;
            case R.id.tv_user_agreement:
                CommonWebViewActivity.start(SettingActivity.this, WebUrl.getUserAgreement());
                break;
            case R.id.tv_user_policy:
                CommonWebViewActivity.start(SettingActivity.this, WebUrl.getUserPolicy());
                break;
        }
    }

    /**
     * When the lookup succeeds, isBinding true opens the binding screen and false opens the phone
     * change flow.
     */
    @CoreEvent(value = IAuthClient.class)
    public void onIsPhone() {
        getDialogManager().dismiss();
        if (isBinding) {
            //绑定手机
            BinderPhoneActivity.start(this , true);
        } else {
            //更换手机
            ConfirmPhoneActivity.Companion.startActivity(this);
        }
    }

    @CoreEvent(value = IAuthClient.class)
    public void onSetPassWordFail(String error) {
        getDialogManager().dismiss();
        toast(error);
    }

    @CoreEvent(value = IAuthClient.class)
    public void onSetPassWord(boolean isSetPsdSuc) {
        // The flag is ignored; any password result continues to the phone change flow.
        getDialogManager().dismiss();
        ConfirmPhoneActivity.Companion.startActivity(this);
    }

    @CoreEvent(value = IAuthClient.class)
    public void onIsphoneFail(String error) {
        getDialogManager().dismiss();
        // The last argument is the inverse of isBinding, so the binding and change rows reach this
        // screen with opposite flags.
        BinderPhoneActivity.start(this, false, false, !isBinding);
    }

    @CoreEvent(value = VersionsCoreClient.class)
    public void onVersionUpdataDialog(CheckUpdataBean mCheckUpdataBean) {
        if (mCheckUpdataBean == null) {
            return;
        }
        // Status 1 means the installed version is current; the check row then stays disabled for
        // this screen's lifetime.
        if (mCheckUpdataBean.getStatus() == 1) {
            //最新版本
            toast("已经是最新版本");
            binding.sixthItemLayout.setEnabled(false);
        } else {
            //更新
            UpdateDialog.Factory.newInstance(mCheckUpdataBean).show(getSupportFragmentManager(), "UpdateDialog");
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the float window switch is handled; the saved preference is updated before the
        // service is started or stopped.
        if (buttonView.getId() == R.id.switch_btn_float_window) {
            if (isChecked) {
                PrefsUtils.put(this, "is_open_float_window_switch", true);
                if (!FloatPermissionHelper.hasPermission(this)) {
                    FloatWindowService.Launcher.showPermissionDialog(this);
                } else {
                    FloatWindowService.Launcher.dispatchAction("action_init");
                }
            } else {
                PrefsUtils.put(this, "is_open_float_window_switch", false);
                FloatWindowService.Launcher.stopService();
            }
        }
    }

}
