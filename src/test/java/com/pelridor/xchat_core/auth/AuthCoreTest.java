package com.pelridor.xchat_core.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelridor.xchat_core.ServerTest;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import server.AccountApi;

public class AuthCoreTest extends ServerTest {

    public static class Screen {
        final List<String> events = new ArrayList<>();

        @CoreEvent(coreClientClass = IAuthClient.class)
        public void onSmsSuccess() {
            events.add("sms");
        }

        @CoreEvent(coreClientClass = IAuthClient.class)
        public void onRegister() {
            events.add("register");
        }

        @CoreEvent(coreClientClass = IAuthClient.class)
        public void onLogin(AccountInfo info) {
            events.add("login");
        }

        @CoreEvent(coreClientClass = IAuthClient.class)
        public void onLoginFail(String error) {
            events.add("fail");
        }
    }

    @Test
    public void registerThenLogInWithPassword() throws Exception {
        final Screen screen = client(new Screen());
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);

        auth.requestSMSCode("13800000001", 1);
        await(() -> screen.events.contains("sms"));
        String code = server.module(AccountApi.class).lastCode("13800000001");
        auth.register("13800000001", code, "secret1");
        await(() -> screen.events.contains("register"));

        auth.login("13800000001", "wrong");
        await(() -> screen.events.contains("fail"));
        auth.login("13800000001", "secret1");
        await(() -> screen.events.contains("login"));

        assertTrue(auth.getCurrentUid() > 0);
        assertEquals(auth.getTicket(), server.store.byUid(auth.getCurrentUid()).ticket);
    }
}
