/*
 * Shows how CoreManager routes a core's notification to client objects. A client's @CoreEvent
 * methods are matched by client interface, method name and argument types. DemoCore is registered
 * under IDemoCore and notifies IDemoClient, and Screen records each call it receives. The tests
 * register the core and the Screen, fire events, and check the recorded order. The Screen is
 * removed after each test.
 */
package com.pelridor.xchat_framework.coremanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The way cores reach screens: a core notifies, each registered client's @CoreEvent method runs. */
@RunWith(RobolectricTestRunner.class)
public class CoreManagerTest {

    interface IDemoClient {
    }

    interface IOtherClient {
    }

    interface IDemoCore {
    }

    public static class DemoCore extends BaseCore implements IDemoCore {
        void login(long uid) {
            // Extending BaseCore gives access to notifyClients. The uid is passed on as the
            // event's only argument.
            notifyClients(IDemoClient.class, "onLogin", uid);
        }
    }

    public static class Screen {
        final List<String> seen = new ArrayList<>();

        @CoreEvent(coreClientClass = IDemoClient.class)
        public void onLogin(long uid) {
            seen.add("login " + uid);
        }

        /**
         * Uses the annotation's value form, which is expected to be matched the same way as
         * coreClientClass.
         */
        @CoreEvent(IDemoClient.class)
        public void onLogout() {
            seen.add("logout");
        }

        @CoreEvent(coreClientClass = IDemoClient.class)
        public void onLogout(String reason) {
            seen.add("logout " + reason);
        }

        /**
         * Same name as the IDemoClient handler but bound to IOtherClient, so notifications for
         * IDemoClient must not reach it.
         */
        @CoreEvent(coreClientClass = IOtherClient.class)
        public void onLogin(Long uid) {
            seen.add("other " + uid);
        }
    }

    private final Screen screen = new Screen();

    @After
    public void tearDown() {
        CoreManager.removeClient(screen);
    }

    @Test
    public void coreEventReachesRegisteredClientByInterfaceNameAndArguments() {
        CoreManager.registerCore(IDemoCore.class, DemoCore.class);
        CoreManager.addClient(screen);

        ((DemoCore) CoreManager2.getCore(IDemoCore.class)).login(42L);
        // The two onLogout overloads are told apart by their arguments: no argument selects one,
        // and a String selects the other.
        CoreManager.notifyClients(IDemoClient.class, "onLogout");
        CoreManager.notifyClients(IDemoClient.class, "onLogout", "ticket");

        // CoreManager2 must hand back the same DemoCore instance that CoreManager holds.
        assertSame(CoreManager.getCore(IDemoCore.class), CoreManager2.getCore(IDemoCore.class));
        // Exactly three entries in call order. None comes from the IOtherClient handler.
        assertEquals("[login 42, logout, logout ticket]", screen.seen.toString());
    }

    @Test
    public void removedClientHearsNothing() {
        CoreManager.addClient(screen);
        // Removing the client right after adding it must stop any later notification from reaching
        // it.
        CoreManager.removeClient(screen);

        CoreManager.notifyClients(IDemoClient.class, "onLogin", 1L);

        assertEquals(0, screen.seen.size());
    }
}
