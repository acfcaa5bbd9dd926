package com.pelridor.xchat_core.room.model;

import static com.pelridor.xchat_core.room.bean.FingerGuessingGameRecordInfo.CHOICE_PAPER;
import static com.pelridor.xchat_core.room.bean.FingerGuessingGameRecordInfo.CHOICE_ROCK;
import static org.junit.Assert.assertEquals;

import com.pelridor.xchat_core.SignedInTest;
import com.pelridor.xchat_core.gift.GiftInfo;
import com.pelridor.xchat_core.gift.IGiftCore;
import com.pelridor.xchat_core.gift.IGiftCoreClient;
import com.pelridor.xchat_core.room.bean.FingerGuessingGameRecordInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import org.junit.Test;

import java.util.List;

import server.WalletApi;

public class FingerGuessingGameModelTest extends SignedInTest {

    public static class Screen {
        List<GiftInfo> gifts;

        @CoreEvent(coreClientClass = IGiftCoreClient.class)
        public void onRequestGiftList(List<GiftInfo> giftInfos) {
            gifts = giftInfos;
        }
    }

    private static final long ROOM_ID = 7;
    private final FingerGuessingGameModel model = new FingerGuessingGameModel();

    private ServiceResult<FingerGuessingGameRecordInfo> start(int choice) throws Exception {
        Reply<ServiceResult<FingerGuessingGameRecordInfo>> reply = new Reply<ServiceResult<FingerGuessingGameRecordInfo>>() {
        };
        model.startFingerGuessingGame(ROOM_ID, choice, 1, 2, reply);
        return reply(reply);
    }

    private ServiceResult<FingerGuessingGameRecordInfo> play(long gameId, int choice) throws Exception {
        Reply<ServiceResult<FingerGuessingGameRecordInfo>> reply = new Reply<ServiceResult<FingerGuessingGameRecordInfo>>() {
        };
        model.playFingerGuessingGame(gameId, choice, reply);
        return reply(reply);
    }

    @Test
    public void winnerTakesBothStakes() throws Exception {
        final Screen screen = client(new Screen());
        long opponent = signUp("13800000002");
        topUp(1);
        long starter = signUp("13800000001");
        topUp(1);
        start(CHOICE_ROCK);

        logIn("13800000002");
        Reply<ServiceResult<List<FingerGuessingGameRecordInfo>>> waiting = new Reply<ServiceResult<List<FingerGuessingGameRecordInfo>>>() {
        };
        model.getWaitingFingerGuessingGames(ROOM_ID, waiting);
        FingerGuessingGameRecordInfo game = reply(waiting).getData().get(0);
        assertEquals(starter, game.getUid());

        FingerGuessingGameRecordInfo played = play(game.getId(), CHOICE_PAPER).getData();
        assertEquals(FingerGuessingGameRecordInfo.STATE_PLAYED, played.getState());
        assertEquals(FingerGuessingGameRecordInfo.RESULT_LOSE, played.getResult());
        assertEquals(40, server.module(WalletApi.class).gold(starter), 0);
        assertEquals(40, server.module(WalletApi.class).gold(opponent), 0);
        CoreManager.getCore(IGiftCore.class).requestGiftInfos();
        await(() -> screen.gifts != null);
        assertEquals(4, CoreManager.getCore(IGiftCore.class).findGiftInfoById(1).getUserGiftPurseNum());
    }

    @Test
    public void refusedGames() throws Exception {
        signUp("13800000002");
        topUp(1);
        signUp("13800000001");
        assertEquals(WalletApi.NOT_ENOUGH_BALANCE, start(CHOICE_ROCK).getCode());
        topUp(1);
        long gameId = start(CHOICE_ROCK).getData().getId();
        assertEquals("您还有一局猜拳未结束", start(CHOICE_PAPER).getErrorMessage());
        assertEquals("不能和自己猜拳哦", play(gameId, CHOICE_PAPER).getErrorMessage());
        logIn("13800000002");
        play(gameId, CHOICE_PAPER);
        assertEquals("这局猜拳已经结束了", play(gameId, CHOICE_ROCK).getErrorMessage());
    }
}
