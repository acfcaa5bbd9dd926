package com.talvevex.twxq;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pelridor.xchat_core.ServerTest;
import com.pelridor.xchat_core.auth.IAuthClient;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.talvevex.twxq.ui.MainActivity;
import com.talvevex.twxq.ui.launch.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import server.AccountApi;

/**
 * The start command (see README, "Start"): the server stand-in, then the app from its launcher to
 * the main screen, its login screens (logging in with phone and password through their UI) and the
 * main screen's five tabs. Each screen is written as a PNG into the folder of the system property
 * "screens" (default target/screens) and its visible texts are printed. Not part of the normal run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTour extends ServerTest {

    private static final String PHONE = "13800138000";
    private static final String[] TABS = {"Home", "MakeFriends", "Events", "Messages", "Me"};

    private final File dir = new File(System.getProperty("screens", "target/screens"));
    private int shots;

    public static class Registration {
        volatile boolean sms, registered;

        @CoreEvent(coreClientClass = IAuthClient.class)
        public void onSmsSuccess() {
            sms = true;
        }

        @CoreEvent(coreClientClass = IAuthClient.class)
        public void onRegister() {
            registered = true;
        }
    }

    @Test
    public void tour() throws Exception {
        dir.mkdirs();
        Registration registration = client(new Registration());
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        auth.requestSMSCode(PHONE, 1);
        await(() -> registration.sms);
        auth.register(PHONE, server.module(AccountApi.class).lastCode(PHONE), "secret1");
        await(() -> registration.registered);

        Activity splash = shoot(Robolectric.buildActivity(SplashActivity.class).setup().get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Intent intent = shadowOf(splash).getNextStartedActivity();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        shoot(main.get());

        main.pause().stop();
        Activity select = shoot(open(main.get()));
        shoot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "FirstOpenTipDialog");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        click(select.findViewById(R.id.tv_login));
        Activity sms = shoot(open(select));
        click(sms.findViewById(R.id.tv_phone_pwd_login));
        Activity login = shoot(open(sms));
        ((EditText) login.findViewById(R.id.et_phone)).setText(PHONE);
        ((EditText) login.findViewById(R.id.et_pw)).setText("secret1");
        click(login.findViewById(R.id.tv_login));
        await(login::isFinishing);
        // After the login the main screen opens MiddleActivity, which brings the main screen back.
        main.restart().newIntent(shadowOf(open(main.get())).getNextStartedActivity()).resume();
        ViewGroup tabs = main.get().findViewById(R.id.main_tab_layout);
        for (int i = 0; i < TABS.length; i++) {
            click(tabs.getChildAt(i));
            shoot(main.get().getWindow().getDecorView(), "MainActivity-" + TABS[i]);
        }
    }

    /** Starts the next screen that from opened (permission requests skipped), as Android does. */
    @SuppressWarnings("unchecked")
    private Activity open(Activity from) throws Exception {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null && next[0].getComponent() != null);
        Class<?> type = Class.forName(next[0].getComponent().getClassName());
        return Robolectric.buildActivity((Class<? extends Activity>) type, next[0]).setup().get();
    }

    /** Clicks as a user does: not sooner than the app's rapid-click guard lets a click through. */
    private void click(View view) throws Exception {
        settle();
        view.performClick();
        settle();
    }

    /** Runs the main looper for a second so that replies and posted work land. */
    private void settle() throws Exception {
        for (int i = 0; i < 60; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    private Activity shoot(Activity activity) throws Exception {
        shoot(activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
        return activity;
    }

    /** Writes the window's view as NN-name.png at its window size and prints its visible texts. */
    private void shoot(View root, String name) throws Exception {
        settle();
        DisplayMetrics metrics = root.getResources().getDisplayMetrics();
        ViewGroup.LayoutParams params = root.getLayoutParams(); // a dialog's window has its own size
        int width = params != null && params.width > 0 ? params.width : metrics.widthPixels;
        int height = params != null && params.height > 0 ? params.height : metrics.heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(dir, String.format("%02d-%s.png", ++shots, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + name + " (" + file + ")");
        printTexts(root);
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
