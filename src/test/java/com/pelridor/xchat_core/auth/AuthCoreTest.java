/*
 * Exercises IAuthCore against the test server: SMS code requests, registration, password and
 * SMS-code login, password reset, auto-login and logout. Each test makes core calls, then waits
 * until the Screen's IAuthClient callbacks have put the expected entry into its events or errors
 * list. SMS codes are read back from the server's AccountApi module instead of a phone. The uid
 * and ticket the core holds are compared with the account in server.store. Because events is only
 * cleared inside code(...), a test must clear or otherwise account for earlier entries before it
 * waits on a name that is already there.
 */
package com.pelridor.xchat_core.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelridor.xchat_core.ServerTest;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import server.AccountApi;

public class AuthCoreTest extends ServerTest {

    /**
     * Success callbacks add a short name to events. Failure callbacks add "kind:message" to
     * errors, so one list can hold refusals of different calls at once.
     */
    public static class Screen {
        final List<String> events = new ArrayList<>();
        final List<String> errors = new ArrayList<>();

        @CoreEvent(coreClientClass = IAuthClient.class)
        public void onSmsSuccess() {
            events.add("sms");
        }

        @CoreEvent(coreClientClass = IAuthClient.class)
        public void onSmsFail(String error) {
            errors.add("sms:" + error);
        }

        @CoreEvent(coreClientClass = IAuthClient.class)
        public void onRegister() {
            events.add("register");
        }

        @CoreEvent(coreClientClass = IAuthClient.class)
        public void onRegisterFail(String error) {
            errors.add("register:" + error);
        }

        @CoreEvent(coreClientClass = IAuthClient.class)
        public void onLogin(AccountInfo info) {
            events.add("login");
        }

        @CoreEvent(coreClientClass = IAuthClient.class)
        public void onLoginFail(String error) {
            // A failed login also goes into events, so a test can wait for "fail" and later for
            // "login" in the same list.
            events.add("fail");
            errors.add("login:" + error);
        }

        @CoreEvent(coreClientClass = IAuthClient.class)
        public void onNeedLogin() {
            events.add("needLogin");
        }

        @CoreEvent(coreClientClass = IAuthClient.class)
        public void onModifyPsw() {
            events.add("reset");
        }

        @CoreEvent(coreClientClass = IAuthClient.class)
        public void onModifyPswFail(String error) {
            errors.add("reset:" + error);
        }
    }

    private IAuthCore auth;

    @Before
    public void findCore() {
        auth = CoreManager.getCore(IAuthCore.class);
    }

    /** The code the server sent to phone for type, as the user reads it. */
    private String code(Screen screen, String phone, int type) throws Exception {
        // Without this clear, an "sms" left by an earlier request would end the wait at once, and
        // lastCode could still return the previous code for the same phone.
        screen.events.clear();
        auth.requestSMSCode(phone, type);
        await(() -> screen.events.contains("sms"));
        // The code is taken from the server's record of what it sent, just as the user would type
        // it.
        return server.module(AccountApi.class).lastCode(phone);
    }

    @Test
    public void registerThenLogInWithPassword() throws Exception {
        final Screen screen = client(new Screen());

        auth.requestSMSCode("13800000001", 1);
        await(() -> screen.events.contains("sms"));
        String code = server.module(AccountApi.class).lastCode("13800000001");
        auth.register("13800000001", code, "secret1");
        await(() -> screen.events.contains("register"));

        // The wrong password comes first, so its "fail" is recorded before any "login". The later
        // wait on "login" can then only be met by the second call.
        auth.login("13800000001", "wrong");
        await(() -> screen.events.contains("fail"));
        auth.login("13800000001", "secret1");
        await(() -> screen.events.contains("login"));

        assertTrue(auth.getCurrentUid() > 0);
        // The ticket the core keeps must be the one the server stored for that uid.
        assertEquals(auth.getTicket(), server.store.byUid(auth.getCurrentUid()).ticket);
    }

    @Test
    public void logInWithSmsCode() throws Exception {
        Screen screen = client(new Screen());
        // code(...) is evaluated as an argument, so the SMS is requested and its reply awaited
        // before smsCodeLogin runs. No register step comes first; the assertions below expect an
        // account for this phone in the store all the same.
        auth.smsCodeLogin("13800000002", code(screen, "13800000002", IAuthCore.SMS_TYPE_LOGIN));
        await(() -> screen.events.contains("login"));

        assertEquals(server.store.byPhone("13800000002").uid, auth.getCurrentUid());
        assertEquals(server.store.byPhone("13800000002").ticket, auth.getTicket());
    }

    @Test
    public void resetPasswordEndsTheOldSession() throws Exception {
        Screen screen = client(new Screen());
        auth.register("13800000003", code(screen, "13800000003", IAuthCore.SMS_TYPE_REGISTER), "secret1");
        await(() -> screen.events.contains("register"));
        auth.login("13800000003", "secret1");
        await(() -> screen.events.contains("login"));

        // The second code(...) call clears events, removing the earlier "register" and "login".
        // The waits on "login" and on the other names below therefore only accept new callbacks.
        auth.requestResetPsw("13800000003", code(screen, "13800000003", IAuthCore.SMS_TYPE_RESET_PASSWORD), "secret2");
        await(() -> screen.events.contains("reset"));
        // The kept account's access token is gone: its ticket request is refused.
        auth.autoLogin();
        // After the reset, the test expects the core to report needLogin and to hold uid 0.
        await(() -> screen.events.contains("needLogin"));
        assertEquals(0, auth.getCurrentUid());

        // The old password must now be refused. "fail" is absent since the clear, so this wait is
        // met by this attempt only.
        auth.login("13800000003", "secret1");
        await(() -> screen.events.contains("fail"));
        auth.login("13800000003", "secret2");
        await(() -> screen.events.contains("login"));
        assertEquals(server.store.byPhone("13800000003").ticket, auth.getTicket());
    }

    @Test
    public void refusalsReachTheScreen() throws Exception {
        Screen screen = client(new Screen());
        auth.register("13800000004", code(screen, "13800000004", IAuthCore.SMS_TYPE_REGISTER), "secret1");
        await(() -> screen.events.contains("register"));

        // Four refusals are fired without waiting in between: an SMS for an already registered
        // number, and a register, an SMS-code login and a reset, each with the code "000000".
        // Replies may arrive in any order, so the test waits for four errors and checks them with
        // containsAll.
        auth.requestSMSCode("13800000004", IAuthCore.SMS_TYPE_REGISTER);
        auth.register("13800000005", "000000", "secret1");
        auth.smsCodeLogin("13800000005", "000000");
        auth.requestResetPsw("13800000004", "000000", "secret2");
        await(() -> screen.errors.size() == 4);
        assertTrue(screen.errors.containsAll(List.of("sms:该手机号已注册", "register:验证码错误",
                "login:验证码错误", "reset:验证码错误")));
        // A refused registration must leave no account behind.
        assertNull(server.store.byPhone("13800000005"));

        // After logout, auto-login is expected to find nothing to restore and to report needLogin.
        auth.logout();
        auth.autoLogin();
        await(() -> screen.events.contains("needLogin"));
    }
}
