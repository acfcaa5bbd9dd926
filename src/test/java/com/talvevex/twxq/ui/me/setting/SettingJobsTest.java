package com.talvevex.twxq.ui.me.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.WebUrl;
import com.pelridor.xchat_framework.util.util.PrefsUtils;
import com.talvevex.twxq.R;
import com.talvevex.twxq.ScreenTest;
import com.talvevex.twxq.service.FloatWindowService;
import com.talvevex.twxq.ui.MainActivity;
import com.talvevex.twxq.ui.launch.activity.MiddleActivity;
import com.talvevex.twxq.ui.login.activity.LoginTypeSelectActivity;
import com.talvevex.twxq.ui.me.setting.activity.AboutActivity;
import com.talvevex.twxq.ui.me.setting.activity.AccountBindingActivity;
import com.talvevex.twxq.ui.me.setting.activity.LabActivity;
import com.talvevex.twxq.ui.me.setting.activity.SettingActivity;
import com.talvevex.twxq.ui.me.setting.activity.UnbindingWechatActivity;
import com.talvevex.twxq.ui.me.wallet.activity.BinderPhoneActivity;
import com.talvevex.twxq.ui.me.wallet.activity.ConfirmPhoneActivity;
import com.talvevex.twxq.ui.me.wallet.activity.SetPasswordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import server.UserApi;

/** The login state on the main screen and the settings screen's rows, from the Me tab. */
public class SettingJobsTest extends ScreenTest {

    /** The settings as the Me tab of the main screen opens them. */
    private SettingActivity openSettings(MainActivity main) throws Exception {
        tap(main.findViewById(R.id.ll_set));
        return open(SettingActivity.class);
    }

    @Test
    public void mainScreenFollowsTheLoginState() throws Exception {
        long uid = logIn("13600000008");
        MainActivity main = main(4);
        started(MiddleActivity.class);
        // Log out from the settings: the session ends on the server, the main screen opens the login.
        SettingActivity settings = openSettings(main);
        tap(settings.findViewById(R.id.btn_login_out));
        assertTrue(settings.isFinishing());
        started(LoginTypeSelectActivity.class);
        await(() -> server.store.byUid(uid).ticket == null);
        // The next start has no account kept: need-login.
        Robolectric.buildActivity(MainActivity.class).setup();
        started(LoginTypeSelectActivity.class);
        // A kept account whose ticket can't be had (no server answers): the main screen says so.
        logIn("13600000008");
        System.setProperty(UriProvider.SERVER_URL_PROPERTY, "http://127.0.0.1:9");
        UriProvider.init(2);
        Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> ShadowToast.showedToast("网络异常，请稍后重试"));
    }

    @Test
    public void confirmPhoneSetPasswordThenChangePhone() throws Exception {
        long uid = logIn("13600000044");
        SettingActivity settings = openSettings(main(4));
        // The password row: the bound phone is confirmed with an SMS code, then a password is set.
        tap(settings.findViewById(R.id.rly_bind_phone));
        ConfirmPhoneActivity confirm = open(ConfirmPhoneActivity.class);
        assertEquals("13600000044", ((TextView) confirm.findViewById(R.id.tv_phone)).getText().toString());
        tap(confirm.findViewById(R.id.tv_get_sms_code));
        type(confirm, R.id.et_sms_code, code("13600000044"));
        tap(confirm.findViewById(R.id.btn_confirm));
        SetPasswordActivity password = open(SetPasswordActivity.class);
        type(password, R.id.newPw, "secret9");
        type(password, R.id.confirmNewPw, "secret9");
        password.findViewById(R.id.btnSave).performClick();
        await(password::isFinishing);
        assertTrue(server.store.checkPassword(server.store.byUid(uid), "secret9"));

        // The phone row: the old phone is verified, then the new one bound.
        tap(settings.findViewById(R.id.rly_binder));
        BinderPhoneActivity binder = open(BinderPhoneActivity.class);
        tap(binder.findViewById(R.id.tv_get_sms_code));
        type(binder, R.id.et_sms_code, code("13600000044"));
        tap(binder.findViewById(R.id.btn_binder));
        await(() -> ((EditText) binder.findViewById(R.id.et_phone)).getText().length() == 0);
        type(binder, R.id.et_phone, "13600000045");
        tap(binder.findViewById(R.id.tv_get_sms_code));
        type(binder, R.id.et_sms_code, code("13600000045"));
        tap(binder.findViewById(R.id.btn_binder));
        await(binder::isFinishing);
        assertEquals("13600000045", server.store.byUid(uid).phone);
    }

    @Test
    public void settingsSwitchUpdateAboutLabAndUnbind() throws Exception {
        long uid = logIn("13600000046");
        SettingActivity settings = openSettings(main(4));
        // Floating window: off is kept and stops the service; on (with the overlay permission) starts it.
        ShadowSettings.setCanDrawOverlays(true);
        tap(settings.findViewById(R.id.switch_btn_float_window));
        assertFalse((Boolean) PrefsUtils.get(settings, "is_open_float_window_switch", true));
        assertEquals(FloatWindowService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        tap(settings.findViewById(R.id.switch_btn_float_window));
        assertEquals("action_init", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getAction());
        // Update check against a newer release on the server.
        server.module(UserApi.class).publishVersion("99.0", "新版本", "http://download.example/app.apk", false);
        tap(settings.findViewById(R.id.rly_check));
        await(() -> settings.getSupportFragmentManager().findFragmentByTag("UpdateDialog") != null);
        DialogFragment update = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("UpdateDialog");
        assertEquals("V99.0", ((TextView) update.getView().findViewById(R.id.tv_version)).getText().toString());
        // About shows the manifest's version.
        tap(settings.findViewById(R.id.rly_update));
        assertEquals("版本号：1.0.0", ((TextView) open(AboutActivity.class).findViewById(R.id.versions)).getText().toString());
        // The lab switches to the test environment and logs out.
        tap(settings.findViewById(R.id.rly_lab));
        LabActivity lab = open(LabActivity.class);
        lab.findViewById(R.id.test).performClick();
        assertTrue(WebUrl.getUserAgreement().startsWith("http://test."));
        await(() -> server.store.byUid(uid).ticket == null);

        // The accounts row: WeChat is bound (beforehand, as no WeChat sign-in runs here), QQ is not;
        // unbinding WeChat after an SMS check.
        logIn("13600000046");
        post(UriProvider.bindingThird(), "type", "1", "accessToken", "wx-token", "openId", "wx-open-id");
        tap(settings.findViewById(R.id.rly_account_binding));
        AccountBindingActivity accounts = open(AccountBindingActivity.class);
        TextView wechat = accounts.findViewById(R.id.tv_wechat_binding_status);
        await(() -> "已绑定".equals(wechat.getText().toString()));
        assertEquals("未绑定", ((TextView) accounts.findViewById(R.id.tv_qq_binding_status)).getText().toString());
        accounts.findViewById(R.id.rl_wecaht_binding).performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "解绑微信").performClick();
        ShadowActivity.IntentForResult unbindIntent = shadowOf(accounts).getNextStartedActivityForResult();
        UnbindingWechatActivity unbind = Robolectric.buildActivity(UnbindingWechatActivity.class, unbindIntent.intent).setup().get();
        unbind.findViewById(R.id.tv_get_verification_code).performClick();
        type(unbind, R.id.et_verification_code, code("13600000046"));
        unbind.findViewById(R.id.tv_confirm_binding).performClick();
        await(unbind::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(unbind).getResultCode());
        shadowOf(accounts).receiveResult(unbindIntent.intent, Activity.RESULT_OK, shadowOf(unbind).getResultIntent());
        await(() -> "未绑定".equals(wechat.getText().toString()));
    }
}
