/*
 * Walks the login screens a new user reaches from the main screen, and the profile form shown
 * after logging in. Helpers chain the screens: loginChoice builds a main screen with no kept
 * account and opens the login choice it starts, and passwordLogin goes on from there through the
 * SMS login to the phone-and-password login. account makes a server-side account with a password,
 * and code reads the SMS code the server holds for a phone. A login counts as done only when
 * awaitLoggedIn sees the client's ticket equal the server's ticket for that phone. Profile data
 * and password checks are read straight from server.store.
 */
package com.talvevex.twxq.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelridor.erban.databinding.PhoneLoginBinding;
import com.pelridor.xchat_core.WebUrl;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.talvevex.twxq.R;
import com.talvevex.twxq.ScreenTest;
import com.talvevex.twxq.ui.MainActivity;
import com.talvevex.twxq.ui.login.activity.AddUserInfoActivity;
import com.talvevex.twxq.ui.login.activity.ForgetPwdActivity;
import com.talvevex.twxq.ui.login.activity.LoginActivity;
import com.talvevex.twxq.ui.login.activity.LoginTypeSelectActivity;
import com.talvevex.twxq.ui.login.activity.RegisterActivity;
import com.talvevex.twxq.ui.login.activity.SmsCodeLoginActivity;
import com.talvevex.twxq.ui.web.CommonWebViewActivity;
import com.talvevex.twxq.ui.widget.dialog.FirstOpenTipDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/** The login screens as a new user reaches them from the main screen, and the profile form after registering. */
public class LoginJobsTest extends ScreenTest {

    private void awaitToast(String text) throws Exception {
        await(() -> ShadowToast.showedToast(text));
        // Toasts are cleared after a match, so a later wait for the same text cannot pass on this
        // toast.
        ShadowToast.reset();
    }

    /** Waits until phone's account is the one logged in. */
    private void awaitLoggedIn(String phone) throws Exception {
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        // The account may not exist yet, as when registering, so byPhone is checked for null
        // before its ticket is compared.
        await(() -> server.store.byPhone(phone) != null && auth.getTicket() != null
                && auth.getTicket().equals(server.store.byPhone(phone).ticket));
    }

    /** The login choice as the main screen opens it when no account is kept. */
    private LoginTypeSelectActivity loginChoice() throws Exception {
        // No account is kept, so building the main screen starts the login choice, which open then
        // fetches.
        Robolectric.buildActivity(MainActivity.class).setup();
        return open(LoginTypeSelectActivity.class);
    }

    /** The phone and password login: the login choice, its SMS login, then 手机密码登录. */
    private LoginActivity passwordLogin() throws Exception {
        tap(loginChoice().findViewById(R.id.tv_login));
        tap(open(SmsCodeLoginActivity.class).findViewById(R.id.tv_phone_pwd_login));
        return open(LoginActivity.class);
    }

    /** An account of phone with a password, as registering makes one. */
    private void account(String phone, String password) {
        // The password is set on the account right after it is made, as registering does.
        server.store.setPassword(server.store.create(phone), password);
    }

    @Test
    public void loginChoiceShowsNoticeAndTriesEachWay() throws Exception {
        LoginTypeSelectActivity choice = loginChoice();
        // The first-open notice: its privacy link opens the policy page, "同意" closes it.
        FirstOpenTipDialog tip = (FirstOpenTipDialog) choice.getSupportFragmentManager().getFragments().get(0);
        TextView desc = tip.getView().findViewById(R.id.tv_desc);
        Spanned text = (Spanned) desc.getText();
        // The second clickable span of the notice is the privacy link; it must open the user
        // policy page.
        text.getSpans(0, text.length(), ClickableSpan.class)[1].onClick(desc);
        assertEquals(WebUrl.getUserPolicy(), started(CommonWebViewActivity.class).getStringExtra("url"));
        tip.getView().findViewById(R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Idling lets the dismissal finish, so the notice leaves the fragment manager entirely.
        assertTrue(choice.getSupportFragmentManager().getFragments().isEmpty());

        // One-click login asks the carrier for the SIM's number; there is no SIM here.
        choice.findViewById(R.id.rl_login_one).performClick();
        awaitToast("SIM卡未安装或未就绪");
        // WeChat and QQ sign-ins fail at their stand-ins; the wait dialog closes.
        choice.findViewById(R.id.iv_wx_login).performClick();
        awaitToast("登录失败，请稍后重试");
        choice.findViewById(R.id.iv_qq_login).performClick();
        awaitToast("登录失败，请稍后重试");
        // After both failed sign-ins the activity's wait dialog is no longer showing.
        assertFalse(choice.getDialogManager().isShowing());
        choice.findViewById(R.id.tv_user_agreement).performClick();
        assertEquals(WebUrl.getUserAgreement(), started(CommonWebViewActivity.class).getStringExtra("url"));
    }

    @Test
    public void logInWithPhoneAndPassword() throws Exception {
        account("13700000003", "secret3");
        LoginActivity login = passwordLogin();
        type(login, R.id.et_phone, "13700000003");
        type(login, R.id.et_pw, "secret3");
        tap(login.findViewById(R.id.tv_login));
        // The login screen closes on success, and then the client's ticket must match this phone's
        // account.
        await(login::isFinishing);
        awaitLoggedIn("13700000003");
    }

    @Test
    public void logInWithPhoneAndSmsCode() throws Exception {
        tap(loginChoice().findViewById(R.id.tv_login));
        SmsCodeLoginActivity sms = open(SmsCodeLoginActivity.class);
        type(sms, R.id.et_user_phone, "13700000004");
        tap(sms.findViewById(R.id.tv_sms_get_code));
        // The code is read from the server for this phone after the get-code tap has asked for it.
        type(sms, R.id.et_sms_code, code("13700000004"));
        tap(sms.findViewById(R.id.tv_next));
        await(sms::isFinishing);
        awaitLoggedIn("13700000004");
    }

    @Test
    public void registerFromThePasswordLogin() throws Exception {
        tap(passwordLogin().findViewById(R.id.tv_register_new));
        RegisterActivity register = open(RegisterActivity.class);
        type(register, R.id.et_phone, "13700000005");
        tap(register.findViewById(R.id.tv_get_code));
        type(register, R.id.et_code, code("13700000005"));
        type(register, R.id.et_pwd, "secret5");
        tap(register.findViewById(R.id.tv_register));
        awaitToast("注册成功！");
        // Registered, then logged in with the same phone and password.
        awaitLoggedIn("13700000005");
        // The password sent on the form is the one stored on the new account.
        assertTrue(server.store.checkPassword(server.store.byPhone("13700000005"), "secret5"));
    }

    @Test
    public void resetAForgottenPassword() throws Exception {
        account("13700000006", "secret6");
        tap(passwordLogin().findViewById(R.id.tv_forget_pw));
        ForgetPwdActivity reset = open(ForgetPwdActivity.class);
        type(reset, R.id.et_phone, "13700000006");
        tap(reset.findViewById(R.id.tv_get_code));
        type(reset, R.id.et_code, code("13700000006"));
        type(reset, R.id.et_pwd, "newpass6");
        type(reset, R.id.et_repeat_pwd, "newpass6");
        tap(reset.findViewById(R.id.tv_confirm));
        awaitToast("重置密码成功！");
        // The reset screen closes itself once the toast has shown.
        assertTrue(reset.isFinishing());
        assertTrue(server.store.checkPassword(server.store.byPhone("13700000006"), "newpass6"));
    }

    /** The phone form's binding hands each field the view of its own id. */
    @Test
    public void thePhoneFormsBindingReadsEachFieldFromItsOwnView() {
        // The forget-password layout is inflated as a PhoneLoginBinding, and each field must map
        // to the view with its own id.
        PhoneLoginBinding form = DataBindingUtil.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()),
                R.layout.activity_forget_psw, null, false);
        assertEquals(R.id.et_phone, form.phoneInput.getId());
        assertEquals(R.id.et_code, form.codeInput.getId());
        // The password field's id comes from the R class of another module.
        assertEquals(com.pelridor.erban.R.id.et_password, form.passwordInput.getId());
    }

    @Test
    public void newUserCompletesProfileFromMainScreen() throws Exception {
        // The account is logged in before the main screen is built, so the main screen finds it
        // kept and opens the profile form.
        long uid = logIn("13700000007");
        // The main screen logs the kept account in again; its profile has no nick yet.
        Robolectric.buildActivity(MainActivity.class).setup();
        AddUserInfoActivity form = open(AddUserInfoActivity.class);

        // Avatar from the gallery: the picked picture comes back as the gallery's result.
        form.findViewById(R.id.fl_change_avatar).performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册中选择").performClick();
        // Choosing 从相册中选择 starts a pick-for-result with ACTION_PICK; its intent is kept to answer
        // it.
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picture = new File(form.getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 40 x 40 PNG is written into the cache as the picked picture and returned through a
            // file Uri with RESULT_OK.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        ((EditText) form.findViewById(R.id.et_nick)).setText("小蓝");
        // Choosing the girl option is what makes the profile's gender 2.
        form.findViewById(R.id.rlt_girl).performClick();
        form.findViewById(R.id.tv_birth).performClick();
        form.getWindow().getDecorView().findViewWithTag("submit").performClick();
        // Submit is enabled only once a nick, a sex, a birth date and an avatar are set.
        assertTrue(form.findViewById(R.id.tv_submit).isEnabled());
        form.findViewById(R.id.tv_submit).performClick();

        // The avatar is uploaded, then the profile is sent; the form closes.
        await(form::isFinishing);
        Map<String, Object> info = server.store.byUid(uid).info;
        assertEquals("小蓝", info.get("nick"));
        assertEquals(2, info.get("gender"));
        // The birth date sent is the text the form shows after the date was picked.
        assertEquals(((TextView) form.findViewById(R.id.tv_birth)).getText().toString(), info.get("birthStr"));
        // The avatar value starting with http shows it was uploaded before the profile was sent.
        assertTrue(String.valueOf(info.get("avatar")).startsWith("http"));
    }
}
