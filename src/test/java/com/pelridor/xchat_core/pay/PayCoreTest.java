/*
 * Covers the top-up and diamond-exchange paths. A signed-up user orders a charge package through
 * orderCharge, hands the order's data to Pingpp.createPayment, and gets the payment result back in
 * a Fragment's onActivityResult. The test then checks the server's order, the wallet and the
 * charge bills through IPayCore and IBillsCore callbacks. Exchanges are posted over HttpClient as
 * ExchangePresenter posts them, and the service result's code and message are checked.
 */
package com.pelridor.xchat_core.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.google.gson.JsonObject;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.SignedInTest;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.bills.IBillsCore;
import com.pelridor.xchat_core.bills.IBillsCoreClient;
import com.pelridor.xchat_core.bills.bean.ExpendListInfo;
import com.pelridor.xchat_core.pay.bean.ExchangeAwardInfo;
import com.pelridor.xchat_core.pay.bean.WalletInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.http.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pingplusplus.android.Pingpp;

import org.junit.Test;

import java.util.Map;

import server.WalletApi;

public class PayCoreTest extends SignedInTest {

    /**
     * wallet and charges keep the last value pushed by their callbacks.
     */
    public static class Screen {
        WalletInfo wallet;
        ExpendListInfo charges;

        @CoreEvent(coreClientClass = IPayCoreClient.class)
        public void onGetWalletInfo(WalletInfo walletInfo) {
            wallet = walletInfo;
        }

        @CoreEvent(coreClientClass = IBillsCoreClient.class)
        public void onGetChargeBills(ExpendListInfo info) {
            charges = info;
        }
    }

    /**
     * Clearing wallet first makes the wait end only on the reply to this request, not on an
     * earlier one.
     */
    private WalletInfo loadWallet(Screen screen) throws Exception {
        screen.wallet = null;
        CoreManager.getCore(IPayCore.class).getWalletInfo(auth().getCurrentUid());
        await(() -> screen.wallet != null);
        return screen.wallet;
    }

    @Test
    public void topUpLeftUnpaidAddsNoGold() throws Exception {
        final Screen screen = client(new Screen());
        signUp("13800000001");
        JsonObject charge = orderCharge(3).getData();
        // The order returned for package 3 must carry an amount of 6800.
        assertEquals(6800, charge.get("amount").getAsInt());

        // A one-element array lets the anonymous Fragment store the result, since a local captured
        // by an inner class must be effectively final.
        final String[] payResult = new String[1];
        Pingpp.createPayment(new Fragment() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                payResult[0] = data.getStringExtra("pay_result");
            }
        }, charge.toString());
        await(() -> payResult[0] != null);

        // The payment comes back "invalid". The order stays unpaid, no gold is added and no charge
        // bill is listed.
        assertEquals("invalid", payResult[0]);
        assertFalse(server.module(WalletApi.class).order(charge.get("orderNo").getAsString()).paid);
        assertEquals(0, loadWallet(screen).getGoldNum(), 0);
        CoreManager.getCore(IBillsCore.class).getChargeBills(1, 20, System.currentTimeMillis());
        await(() -> screen.charges != null);
        assertTrue(screen.charges.getBillList().isEmpty());
    }

    /** The exchange as ExchangePresenter posts it. */
    private ServiceResult<ExchangeAwardInfo> exchange(String diamondNum) throws Exception {
        Map<String, String> params = RequestParams.defaultParams();
        params.put("uid", String.valueOf(auth().getCurrentUid()));
        params.put("diamondNum", diamondNum);
        params.put("ticket", auth().getTicket());
        Reply<ServiceResult<ExchangeAwardInfo>> reply = new Reply<ServiceResult<ExchangeAwardInfo>>() {
        };
        HttpClient.getInstance().postRequest(UriProvider.changeGold(), params, reply);
        return reply(reply);
    }

    @Test
    public void exchangeRefusals() throws Exception {
        signUp("13800000001");
        // "25" is not a multiple of 10, so the server refuses it with code 400 and the message
        // below. "10" passes that check, but a new user has no diamonds, so it must fail with
        // NOT_ENOUGH_DIAMONDS.
        ServiceResult<ExchangeAwardInfo> odd = exchange("25");
        assertEquals(400, odd.getCode());
        assertEquals("兑换数量须为10的倍数", odd.getErrorMessage());
        assertEquals(WalletApi.NOT_ENOUGH_DIAMONDS, exchange("10").getCode());
    }
}
