package com.talvevex.twxq;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.pelridor.xchat_core.SignedInServerTest;
import com.talvevex.twxq.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import server.AccountApi;

/** SignedInServerTest run through the app's screens: the main screen, the screens the app starts, views by text. */
public abstract class ScreenTest extends SignedInServerTest {

    /** The main screen as the launcher opens it (a kept login logs in again), on tab index. */
    protected MainActivity main(int index) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_tab_layout)).getChildAt(index).performClick();
        settle();
        return main;
    }

    /** The next screen of type that the app started (anywhere; others passed over), waiting for it. */
    protected Intent started(Class<? extends Activity> type) throws Exception {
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

    /** Opens the next screen of type that the app started, as Android does. */
    protected <A extends Activity> A open(Class<A> type) throws Exception {
        A activity = Robolectric.buildActivity(type, started(type)).setup().get();
        settle();
        return activity;
    }

    /** The last SMS code the server sent to phone, waiting for one. */
    protected String code(String phone) throws Exception {
        await(() -> server.module(AccountApi.class).lastCode(phone) != null);
        return server.module(AccountApi.class).lastCode(phone);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A user's tap on view (or the row that takes it), past the app's rapid-click guard (500 ms between accepted taps). */
    protected static void tap(View view) throws InterruptedException {
        Thread.sleep(600);
        View target = view;
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        (target.hasOnClickListeners() ? target : view).performClick();
        settle();
    }

    /** Lets the app's rapid-click guards (its own and the libraries' debouncing) pass the next tap. */
    protected static void waitOutClickGuards() throws InterruptedException {
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /** Lays list out on a whole screen, so that it makes a row for each item whatever room its page gives it. */
    protected static RecyclerView laidOut(RecyclerView list) {
        DisplayMetrics screen = list.getResources().getDisplayMetrics();
        list.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, screen.widthPixels, screen.heightPixels);
        return list;
    }

    /** Lets posted work, layout and short animations run. */
    protected static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** The view under root that shows text, or null. */
    protected static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Waits until root shows text; that view. */
    protected View waitFor(View root, String text) throws Exception {
        await(() -> withText(root, text) != null);
        return withText(root, text);
    }

    /** The main screen on tab index, once that tab's view id is up and a tap on it will be taken; that view. */
    protected View onTab(int index, int id) throws Exception {
        MainActivity main = main(index);
        await(() -> main.findViewById(id) != null);
        waitOutClickGuards();
        return main.findViewById(id);
    }

    /** The user picks a picture in the album that screen started (the picker stand-in answers none). */
    protected void pickPicture(Activity screen) throws Exception {
        ImageItem picture = new ImageItem();
        picture.path = File.createTempFile("picked", ".jpg").getPath();
        Files.write(new File(picture.path).toPath(), new byte[]{1, 2, 3});
        ArrayList<ImageItem> picked = new ArrayList<>();
        picked.add(picture);
        shadowOf(screen).receiveResult(started(ImageGridActivity.class), ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, picked));
    }

    /** The list row that holds view. */
    protected static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
