package com.pelridor.xchat_core.room.lotterybox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelridor.erban.libcommon.callback.ResultCallback;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.SignedInTest;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.gift.EggGiftInfo;
import com.pelridor.xchat_core.gift.ExplorationProgressInfo;
import com.pelridor.xchat_core.gift.GiftInfo;
import com.pelridor.xchat_core.gift.IGiftCore;
import com.pelridor.xchat_core.gift.IGiftCoreClient;
import com.pelridor.xchat_core.room.IRoomCore;
import com.pelridor.xchat_core.room.IRoomCoreClient;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.model.AvRoomModel;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.http.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import org.junit.After;
import org.junit.Test;

import java.util.List;
import java.util.Map;

import server.WalletApi;

/** The carrot game as ProtectCarrotDialog plays it, in a room the user entered. */
public class LotteryBoxCoreTest extends SignedInTest {

    public static class Screen {
        RoomInfo room;
        List<GiftInfo> gifts;

        @CoreEvent(coreClientClass = IRoomCoreClient.class)
        public void onOpenRoom(RoomInfo roomInfo) {
            room = roomInfo;
        }

        @CoreEvent(coreClientClass = IGiftCoreClient.class)
        public void onRequestGiftList(List<GiftInfo> giftInfos) {
            gifts = giftInfos;
        }
    }

    /** Fairy sticks bought with gold, as ProtectCarrotExchangeDialog asks for them. */
    private ServiceResult<String> buySticks(int amount) throws Exception {
        Map<String, String> params = RequestParams.create();
        params.put("uid", String.valueOf(auth().getCurrentUid()));
        params.put("ticket", auth().getTicket());
        params.put("amount", String.valueOf(amount));
        Reply<ServiceResult<String>> reply = new Reply<ServiceResult<String>>() {
        };
        HttpClient.instance().post(UriProvider.ProtectCarrot.purseFairyStick(), params, reply);
        return reply(reply);
    }

    private ServiceResult<List<EggGiftInfo>> launch(int mode, int count) throws Exception {
        Reply<ServiceResult<List<EggGiftInfo>>> reply = new Reply<ServiceResult<List<EggGiftInfo>>>() {
        };
        CoreManager.getCore(ILotteryBoxCore.class).onProtectCarrot(mode, count, reply);
        return reply(reply);
    }

    @After
    public void leaveRoom() {
        new AvRoomModel().exitRoom(null);
    }

    @Test
    public void launchedSticksWinGiftsAndFillTheRoomsBar() throws Exception {
        final Screen screen = client(new Screen());
        long uid = signUp("13800000001");
        topUp(2);
        assertEquals("10", buySticks(10).getData());
        CoreManager.getCore(IRoomCore.class).reopenRoom(uid, 3);
        await(() -> screen.room != null);
        final boolean[] entered = new boolean[1];
        new AvRoomModel().enterRoom(screen.room, new ResultCallback<RoomInfo>() {
            public void onSuccess(RoomInfo roomInfo) {
                entered[0] = true;
            }

            public void onFail(int code, String msg) {
            }
        });
        await(() -> entered[0]);

        int won = 0;
        for (EggGiftInfo prize : launch(2, 10).getData()) {
            won += prize.getGiftNum();
            assertEquals("1", prize.getRate());
        }
        assertEquals(10, won);
        assertEquals(0, server.module(WalletApi.class).fairySticks(uid));
        assertEquals(100, server.module(WalletApi.class).gold(uid), 0);

        Reply<ServiceResult<ExplorationProgressInfo>> progress = new Reply<ServiceResult<ExplorationProgressInfo>>() {
        };
        CoreManager.getCore(ILotteryBoxCore.class).getExploreProgress(progress);
        assertEquals(1, reply(progress).getData().getRate());

        CoreManager.getCore(IGiftCore.class).requestGiftInfos();
        await(() -> screen.gifts != null);
        int backpack = 0;
        for (GiftInfo gift : CoreManager.getCore(IGiftCore.class).getGiftBackpackInfo()) {
            backpack += gift.getUserGiftPurseNum();
        }
        assertEquals(10, backpack);
    }

    @Test
    public void sticksAndLaunchesNeedTheirBalance() throws Exception {
        signUp("13800000001");
        assertEquals(WalletApi.NOT_ENOUGH_BALANCE, buySticks(1).getCode());
        ServiceResult<List<EggGiftInfo>> result = launch(1, 1);
        assertEquals(WalletApi.NOT_ENOUGH_BALANCE, result.getCode());
        assertTrue(result.getErrorMessage().contains("能量不足"));
    }
}
