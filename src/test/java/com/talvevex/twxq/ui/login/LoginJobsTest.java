package com.talvevex.twxq.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelridor.xchat_core.SignedInServerTest;
import com.pelridor.xchat_core.WebUrl;
import com.talvevex.twxq.R;
import com.talvevex.twxq.ui.MainActivity;
import com.talvevex.twxq.ui.login.activity.AddUserInfoActivity;
import com.talvevex.twxq.ui.login.activity.LoginTypeSelectActivity;
import com.talvevex.twxq.ui.web.CommonWebViewActivity;
import com.talvevex.twxq.ui.widget.dialog.FirstOpenTipDialog;
import com.talvevex.twxq.utils.PageNavigator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/** The login choice and the profile form after registering, run from their screens. */
public class LoginJobsTest extends SignedInServerTest {

    /** The next activity started (anywhere in the app) of that type, waiting for it; others are passed over. */
    private Intent started(Class<? extends Activity> type) throws Exception {
        Intent[] found = new Intent[1];
        await(() -> {
            Intent next;
            while (found[0] == null && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private <T extends Activity> T open(Class<T> type) throws Exception {
        T activity = Robolectric.buildActivity(type, started(type)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void awaitToast(String text) throws Exception {
        await(() -> ShadowToast.showedToast(text));
        ShadowToast.reset();
    }

    @Test
    public void loginChoiceShowsNoticeAndTriesEachWay() throws Exception {
        PageNavigator.openLogin(Robolectric.buildActivity(Activity.class).setup().get());
        LoginTypeSelectActivity choice = open(LoginTypeSelectActivity.class);
        // The first-open notice: its privacy link opens the policy page, "同意" closes it.
        FirstOpenTipDialog tip = (FirstOpenTipDialog) choice.getSupportFragmentManager().getFragments().get(0);
        TextView desc = tip.getView().findViewById(R.id.tv_desc);
        Spanned text = (Spanned) desc.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[1].onClick(desc);
        assertEquals(WebUrl.getUserPolicy(), started(CommonWebViewActivity.class).getStringExtra("url"));
        tip.getView().findViewById(R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(choice.getSupportFragmentManager().getFragments().isEmpty());

        // One-click login asks the carrier for the SIM's number; there is no SIM here.
        choice.findViewById(R.id.rl_login_one).performClick();
        awaitToast("SIM卡未安装或未就绪");
        // WeChat and QQ sign-ins fail at their stand-ins; the wait dialog closes.
        choice.findViewById(R.id.iv_wx_login).performClick();
        awaitToast("登录失败，请稍后重试");
        choice.findViewById(R.id.iv_qq_login).performClick();
        awaitToast("登录失败，请稍后重试");
        assertFalse(choice.getDialogManager().isShowing());
        choice.findViewById(R.id.tv_user_agreement).performClick();
        assertEquals(WebUrl.getUserAgreement(), started(CommonWebViewActivity.class).getStringExtra("url"));
    }

    @Test
    public void newUserCompletesProfileFromMainScreen() throws Exception {
        long uid = logIn("13700000007");
        // The main screen logs the kept account in again; its profile has no nick yet.
        Robolectric.buildActivity(MainActivity.class).setup();
        AddUserInfoActivity form = open(AddUserInfoActivity.class);

        // Avatar from the gallery: the picked picture comes back as the gallery's result.
        form.findViewById(R.id.fl_change_avatar).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册中选择");
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picture = new File(form.getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        ((EditText) form.findViewById(R.id.et_nick)).setText("小蓝");
        form.findViewById(R.id.rlt_girl).performClick();
        form.findViewById(R.id.tv_birth).performClick();
        form.getWindow().getDecorView().findViewWithTag("submit").performClick();
        assertTrue(form.findViewById(R.id.tv_submit).isEnabled());
        form.findViewById(R.id.tv_submit).performClick();

        // The avatar is uploaded, then the profile is sent; the form closes.
        await(form::isFinishing);
        Map<String, Object> info = server.store.byUid(uid).info;
        assertEquals("小蓝", info.get("nick"));
        assertEquals(2, info.get("gender"));
        assertEquals(((TextView) form.findViewById(R.id.tv_birth)).getText().toString(), info.get("birthStr"));
        assertTrue(String.valueOf(info.get("avatar")).startsWith("http"));
    }

    private static void clickText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                clickText(((android.view.ViewGroup) root).getChildAt(i), text);
            }
        }
    }
}
