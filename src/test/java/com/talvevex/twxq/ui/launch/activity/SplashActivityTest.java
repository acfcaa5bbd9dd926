/*
 * Starts the app as a user would: the launcher first, then the main screen it opens, which in turn
 * asks for a login. The main looper is advanced by hand so posted work runs. Only the started
 * intents are checked.
 */
package com.talvevex.twxq.ui.launch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.pelridor.xchat_core.ServerTest;
import com.talvevex.twxq.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** The start as a user sees it: the launcher, then the main screen, which asks for a login. */
public class SplashActivityTest extends ServerTest {

    @Test
    public void launcherOpensMainScreenWhichAsksForLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs the work posted for the next 1.1 s, so the splash's timed start of the main screen
        // has fired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

        Intent main = shadowOf(splash).getNextStartedActivity();
        assertNotNull(main);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // The main screen, with no one logged in, starts another activity; the test checks only
        // that one was started.
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertNotNull(login);
    }
}
