package com.pelridor.xchat_core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvevex.twxq.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.Consumer;

/** SignedInServerTest for jobs run from the main screen: opens screens as the app starts them and finds their words. */
public abstract class ScreenJobsTest extends SignedInServerTest {

    /** The main screen at one of its tabs (0 home ... 4 me), once that tab's view viewOfTab is up. */
    protected MainActivity mainAt(int tab, int viewOfTab) throws Exception {
        MainActivity main = open(MainActivity.class, host -> MainActivity.launchAtTab(host, tab));
        await(() -> main.findViewById(viewOfTab) != null);
        return main;
    }

    /** Runs starter from a plain screen and opens the screen it starts, as Android does. */
    protected <A extends Activity> A open(Class<A> type, Consumer<Activity> starter) throws Exception {
        starter.accept(Robolectric.buildActivity(Activity.class).setup().get());
        return follow(type);
    }

    /** The next screen of type that the app started (other starts skipped). */
    protected Intent started(Class<? extends Activity> type) throws Exception {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next[0].getComponent() != null && type.getName().equals(next[0].getComponent().getClassName()));
        return next[0];
    }

    /** Opens the screen of type that the app started, as Android does. */
    protected <A extends Activity> A follow(Class<A> type) throws Exception {
        return Robolectric.buildActivity(type, started(type)).setup().get();
    }

    /** Waits until root shows text; that view. */
    protected TextView waitFor(View root, String text) throws Exception {
        await(() -> shown(root, text) != null);
        return shown(root, text);
    }

    /** The view under root that shows text, or null. */
    protected static TextView shown(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = shown(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The list row that holds view. */
    protected static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Lets posted work, layout and short animations run. */
    protected static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}
