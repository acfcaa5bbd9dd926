/*
 * Walks a finger-guessing game through each server refusal: starting without balance, starting a
 * second unfinished game, answering one's own game, and answering a game that is already over.
 * start opens a game in room 7 with the given choice, and play answers a game by its id. Both go
 * through one FingerGuessingGameModel and return what reply() yields. The order of signUp and
 * logIn decides who starts the game and who answers it.
 */
package com.pelridor.xchat_core.room.model;

import static com.pelridor.xchat_core.room.bean.FingerGuessingGameRecordInfo.CHOICE_PAPER;
import static com.pelridor.xchat_core.room.bean.FingerGuessingGameRecordInfo.CHOICE_ROCK;
import static org.junit.Assert.assertEquals;

import com.pelridor.xchat_core.SignedInTest;
import com.pelridor.xchat_core.room.bean.FingerGuessingGameRecordInfo;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import org.junit.Test;

import server.WalletApi;

public class FingerGuessingGameModelTest extends SignedInTest {

    private static final long ROOM_ID = 7;
    private final FingerGuessingGameModel model = new FingerGuessingGameModel();

    private ServiceResult<FingerGuessingGameRecordInfo> start(int choice) throws Exception {
        Reply<ServiceResult<FingerGuessingGameRecordInfo>> reply = new Reply<ServiceResult<FingerGuessingGameRecordInfo>>() {
        };
        // The 1 and 2 are fixed for every start in this test.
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
    public void refusedGames() throws Exception {
        // The answering account is created and funded first. The starter, signed up second, stays
        // active until logIn switches back.
        signUp("13800000002");
        topUp(1);
        signUp("13800000001");
        // Before its own topUp the starter is refused. Only after topUp(1) does a game open and
        // return an id.
        assertEquals(WalletApi.NOT_ENOUGH_BALANCE, start(CHOICE_ROCK).getCode());
        topUp(1);
        long gameId = start(CHOICE_ROCK).getData().getId();
        assertEquals("您还有一局猜拳未结束", start(CHOICE_PAPER).getErrorMessage());
        // The starter answering their own game is refused with its own message.
        assertEquals("不能和自己猜拳哦", play(gameId, CHOICE_PAPER).getErrorMessage());
        logIn("13800000002");
        // The other user's first answer ends the game and is not checked. Only the second answer
        // must be refused.
        play(gameId, CHOICE_PAPER);
        assertEquals("这局猜拳已经结束了", play(gameId, CHOICE_ROCK).getErrorMessage());
    }
}
