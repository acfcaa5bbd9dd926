/*
 * Sends room gifts through IGiftCore from one signed-up user to another and checks the wallets and
 * bills that result. Outcomes arrive at a Screen through pay, bills, common and gift client
 * callbacks. The server's WalletApi and GiftApi modules are read, or switched, to confirm or force
 * each case. Refusals are told apart by the prompt callback each one triggers.
 */
package com.pelridor.xchat_core.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelridor.xchat_core.SignedInTest;
import com.pelridor.xchat_core.bills.IBillsCore;
import com.pelridor.xchat_core.bills.IBillsCoreClient;
import com.pelridor.xchat_core.bills.bean.ExpendInfo;
import com.pelridor.xchat_core.bills.bean.ExpendListInfo;
import com.pelridor.xchat_core.common.ICommonClient;
import com.pelridor.xchat_core.pay.IPayCore;
import com.pelridor.xchat_core.pay.IPayCoreClient;
import com.pelridor.xchat_core.pay.bean.WalletInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import server.GiftApi;
import server.WalletApi;

public class GiftCoreTest extends SignedInTest {

    /**
     * events holds a name per refusal prompt, or "code message" for a generic send failure. wallet
     * and expend keep the last value pushed by their callbacks.
     */
    public static class Screen {
        final List<String> events = new ArrayList<>();
        WalletInfo wallet;
        ExpendListInfo expend;

        @CoreEvent(coreClientClass = IPayCoreClient.class)
        public void onWalletInfoUpdate(WalletInfo walletInfo) {
            wallet = walletInfo;
        }

        @CoreEvent(coreClientClass = IBillsCoreClient.class)
        public void onGetExpendBills(ExpendListInfo info) {
            expend = info;
        }

        @CoreEvent(coreClientClass = ICommonClient.class)
        public void onRecieveNeedRecharge() {
            events.add("recharge");
        }

        @CoreEvent(coreClientClass = ICommonClient.class)
        public void onRecieveNeedVertify() {
            events.add("realName");
        }

        @CoreEvent(coreClientClass = IGiftCoreClient.class)
        public void onGiftMysteryNotEnough() {
            events.add("purse");
        }

        @CoreEvent(coreClientClass = IGiftCoreClient.class)
        public void onGiftPastDue() {
            events.add("pastDue");
        }

        @CoreEvent(coreClientClass = IGiftCoreClient.class)
        public void onSendGiftFail(int code, String message) {
            events.add(code + " " + message);
        }
    }

    private Screen screen;
    private IGiftCore gifts;
    private long receiver;

    @Before
    public void users() throws Exception {
        screen = client(new Screen());
        gifts = CoreManager.getCore(IGiftCore.class);
        // The receiver is signed up first, so the sender, signed up last, stays the current user
        // for every test.
        receiver = signUp("13800000002");
        signUp("13800000001");
    }

    @Test
    public void giftMovesGoldToReceiverAndIntoBill() throws Exception {
        // Package 2 is ordered and marked paid before the send. The assertions below expect 240
        // gold left and a bill of 60 gold, so 240 + 60 = 300 gold was there before the send.
        topUp(2);
        gifts.sendRoomGift(2, receiver, 0, 3, 20, 2);
        // The wait lasts until the core pushes the updated wallet after the send.
        await(() -> screen.wallet != null);

        // These assertions compare doubles with a delta of 0, so the amounts must match exactly.
        assertEquals(240, screen.wallet.getGoldNum(), 0);
        assertEquals(240, CoreManager.getCore(IPayCore.class).getGoldNum(), 0);
        assertEquals(60, server.module(WalletApi.class).diamonds(receiver), 0);
        CoreManager.getCore(IBillsCore.class).getGiftExpendBills(1, 20, System.currentTimeMillis());
        await(() -> screen.expend != null);
        // The first bill-list entry is a map. Its first value is the list of expenses for that
        // day.
        List<ExpendInfo> day = screen.expend.getBillList().get(0).values().iterator().next();
        assertEquals(1, day.size());
        assertEquals(60, day.get(0).getGoldNum());
        assertEquals("玫瑰", day.get(0).getGiftName());
    }

    @Test
    public void giftWithTooLittleGoldIsRefused() throws Exception {
        // Nothing is topped up here, so the sender has no gold. The refusal must surface as the
        // recharge prompt and credit the receiver nothing.
        gifts.sendRoomGift(2, receiver, 0, 1, 20, 2);
        await(() -> screen.events.contains("recharge"));
        assertEquals(0, server.module(WalletApi.class).diamonds(receiver), 0);
    }

    @Test
    public void refusedSendsReachTheirPrompts() throws Exception {
        // Three sends go out without waits, and their replies may come back in any order. The test
        // waits for three events and checks each with contains.
        gifts.sendRoomGift(11, receiver, 0, 1, 100, 3);
        gifts.sendRoomGift(99, receiver, 0, 1, 10, 2);
        gifts.sendRoomGift(2, receiver, 0, 0, 20, 2);
        await(() -> screen.events.size() == 3);
        assertTrue(screen.events.contains("purse"));
        assertTrue(screen.events.contains("pastDue"));
        assertTrue(screen.events.contains("400 礼物数量不正确"));

        // Setting this flag makes the server refuse sends with a real-name prompt, which must
        // reach onRecieveNeedVertify.
        server.module(GiftApi.class).giftsNeedRealName = true;
        gifts.sendRoomGift(2, receiver, 0, 1, 20, 2);
        await(() -> screen.events.contains("realName"));
    }
}
