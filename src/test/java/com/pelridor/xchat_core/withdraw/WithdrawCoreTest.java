/*
 * Checks withdrawal refusals for an account that holds diamonds. The cases are withdrawing before
 * an Alipay account or bank card is bound, binding with a wrong SMS code, and withdrawing more
 * than the balance. The @Before step gives one account 520 diamonds through a gift from a second,
 * topped-up account, then logs back in as the receiver. Screen collects IWithdrawCoreClient
 * callbacks in arrival order, and the test reads them by index.
 */
package com.pelridor.xchat_core.withdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelridor.xchat_core.SignedInTest;
import com.pelridor.xchat_core.gift.IGiftCore;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import server.AccountApi;
import server.WalletApi;

public class WithdrawCoreTest extends SignedInTest {

    public static class Screen {
        final List<String> events = new ArrayList<>();

        @CoreEvent(coreClientClass = IWithdrawCoreClient.class)
        public void onBinderAlipay() {
            events.add("bound");
        }

        @CoreEvent(coreClientClass = IWithdrawCoreClient.class)
        public void onBinderAlipayFail(String error) {
            events.add("bind: " + error);
        }

        @CoreEvent(coreClientClass = IWithdrawCoreClient.class)
        public void onRequestExchangeFail(String error) {
            events.add("withdraw: " + error);
        }
    }

    private Screen screen;
    private IWithdrawCore withdraw;
    private long uid;

    /** 13800000002 gets 520 diamonds: a ring from a user who topped up. */
    @Before
    public void diamonds() throws Exception {
        screen = client(new Screen());
        withdraw = CoreManager.getCore(IWithdrawCore.class);
        uid = signUp("13800000002");
        signUp("13800000001");
        topUp(3);
        // Sent while the giver is signed in. Waiting until the server reports exactly 520 keeps
        // the receiver from logging in before the gift lands.
        CoreManager.getCore(IGiftCore.class).sendRoomGift(5, uid, 0, 1, 520, 2);
        await(() -> server.module(WalletApi.class).diamonds(uid) == 520);
        logIn("13800000002");
    }

    private void bindAlipay(String code) throws Exception {
        // The size is counted first so the wait ends on this bind's own callback, whether it
        // succeeds or fails.
        int before = screen.events.size();
        withdraw.binderAlipay("zhang@example.com", "张三", code);
        await(() -> screen.events.size() > before);
    }

    @Test
    public void withdrawRefusals() throws Exception {
        // The two unbound refusals may arrive in either order, so they are checked with contains
        // rather than by index.
        withdraw.requestExchange(100, 1, 1);
        withdraw.requestExchange(100, 1, 3);
        await(() -> screen.events.size() == 2);
        assertTrue(screen.events.contains("withdraw: 请先绑定支付宝账号"));
        assertTrue(screen.events.contains("withdraw: 请先绑定银行卡"));

        bindAlipay("000000");
        assertEquals("bind: 验证码错误", screen.events.get(2));

        // A real code is requested and then read back from the test server's last code for that
        // phone.
        withdraw.getSmsCode(13800000002L);
        await(() -> server.module(AccountApi.class).lastCode("13800000002") != null);
        bindAlipay(server.module(AccountApi.class).lastCode("13800000002"));
        withdraw.requestExchange(1000, 4, 1);
        // Index 4 is the fifth event, after the two refusals, the failed bind and the successful
        // bind.
        await(() -> screen.events.size() == 5);
        assertEquals("withdraw: 可提现余额不足", screen.events.get(4));
        // The third argument is a zero tolerance, so the balance must still be exactly 520 after
        // the refused withdrawal.
        assertEquals(520, server.module(WalletApi.class).diamonds(uid), 0);
    }
}
