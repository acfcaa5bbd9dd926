/*
 * Checks that buying fairy sticks and launching the carrot game are both refused with
 * NOT_ENOUGH_BALANCE for an account that has never topped up. buySticks posts the purchase
 * straight through HttpClient with the current uid, ticket and amount. launch goes through
 * ILotteryBoxCore's onProtectCarrot instead. Both hand a Reply to the call and return what reply()
 * yields for it.
 */
package com.pelridor.xchat_core.room.lotterybox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.SignedInTest;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.gift.EggGiftInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.http.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import server.WalletApi;

/** The carrot game's refusals, as ProtectCarrotDialog and its exchange ask. */
public class LotteryBoxCoreTest extends SignedInTest {

    /** Fairy sticks bought with gold, as ProtectCarrotExchangeDialog asks for them. */
    private ServiceResult<String> buySticks(int amount) throws Exception {
        // Starts from RequestParams.create(), then adds the caller's credentials and the amount.
        Map<String, String> params = RequestParams.create();
        params.put("uid", String.valueOf(auth().getCurrentUid()));
        params.put("ticket", auth().getTicket());
        params.put("amount", String.valueOf(amount));
        // The anonymous subclass keeps the ServiceResult<String> type in its generic superclass.
        Reply<ServiceResult<String>> reply = new Reply<ServiceResult<String>>() {
        };
        HttpClient.instance().post(UriProvider.ProtectCarrot.purseFairyStick(), params, reply);
        return reply(reply);
    }

    private ServiceResult<List<EggGiftInfo>> launch(int mode, int count) throws Exception {
        Reply<ServiceResult<List<EggGiftInfo>>> reply = new Reply<ServiceResult<List<EggGiftInfo>>>() {
        };
        // The core builds and sends the request itself, so only mode, count and the reply are
        // passed in.
        CoreManager.getCore(ILotteryBoxCore.class).onProtectCarrot(mode, count, reply);
        return reply(reply);
    }

    @Test
    public void sticksAndLaunchesNeedTheirBalance() throws Exception {
        // signUp is not followed by topUp, so this account has not been funded.
        signUp("13800000001");
        assertEquals(WalletApi.NOT_ENOUGH_BALANCE, buySticks(1).getCode());
        ServiceResult<List<EggGiftInfo>> result = launch(1, 1);
        assertEquals(WalletApi.NOT_ENOUGH_BALANCE, result.getCode());
        // Besides the code, the error message must contain the server's text for this refusal.
        assertTrue(result.getErrorMessage().contains("能量不足"));
    }
}
