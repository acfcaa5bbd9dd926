package com.pelridor.xchat_core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.config.BasicConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.AppServer;

/**
 * Base of the tests that run the cores as the app joins them: the server stand-in on localhost,
 * UriProvider pointed at it, every core registered through CoreRegisterCenter.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected AppServer server;
    private final List<Object> clients = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = AppServer.start(0);
        System.setProperty(UriProvider.SERVER_URL_PROPERTY, server.url());
        UriProvider.init(2);
        BasicConfig.INSTANCE.setAppContext(RuntimeEnvironment.getApplication());
        forgetEarlierScreens();
        CoreRegisterCenter.registerCore();
    }

    /**
     * CoreManager's clients outlive a test: the screens that earlier tests left open would still take
     * this test's core events (e.g. an earlier room page taking a best-friend application).
     */
    private static void forgetEarlierScreens() throws Exception {
        Field clients = CoreManager.class.getDeclaredField("clients");
        clients.setAccessible(true);
        ((List<?>) clients.get(null)).removeIf(client -> client instanceof Activity
                || client instanceof android.support.v4.app.Fragment || client instanceof android.app.Fragment);
    }

    @After
    public void stopServer() {
        for (Object client : clients) {
            CoreManager.removeClient(client);
        }
        server.stop();
    }

    /** Registers a screen-like client for core events; removed after the test. */
    protected <T> T client(T client) {
        CoreManager.addClient(client);
        clients.add(client);
        return client;
    }

    /** Runs the main looper until the condition holds (replies arrive on the main thread). */
    protected void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
