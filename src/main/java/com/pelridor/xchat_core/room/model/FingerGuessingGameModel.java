package com.pelridor.xchat_core.room.model;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.room.bean.FingerGuessingGameRecordInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.http_image.http.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;
import java.util.Map;

/**
 * 猜拳游戏: start a game with a gift stake, play against a waiting game, and page through the
 * records of the games the signed-in user took part in. Choices are
 * {@link FingerGuessingGameRecordInfo#CHOICE_ROCK}, CHOICE_SCISSORS and CHOICE_PAPER.
 */
public class FingerGuessingGameModel {

    /**
     * Starts a game in the room: the stake (giftNum of the gift, paid in gold) is taken from the
     * starter, and the game waits for an opponent.
     */
    public void startFingerGuessingGame(long roomId, int choice, int giftId, int giftNum,
                                        HttpClient.ResponseCallback<ServiceResult<FingerGuessingGameRecordInfo>> callback) {
        Map<String, String> params = authParams();
        params.put("roomId", String.valueOf(roomId));
        params.put("choice", String.valueOf(choice));
        params.put("giftId", String.valueOf(giftId));
        params.put("giftNum", String.valueOf(giftNum));
        HttpClient.getInstance().post(UriProvider.Room.fingerGuessingStart(), params, callback);
    }

    /**
     * Games of the room still waiting for an opponent, oldest first.
     */
    public void getWaitingFingerGuessingGames(long roomId,
                                              HttpClient.ResponseCallback<ServiceResult<List<FingerGuessingGameRecordInfo>>> callback) {
        Map<String, String> params = authParams();
        params.put("roomId", String.valueOf(roomId));
        HttpClient.getInstance().get(UriProvider.Room.fingerGuessingList(), params, callback);
    }

    /**
     * Plays against the game with the given id, staking the same gift; the reply is the finished
     * game, whose result is seen from the starter's side.
     */
    public void playFingerGuessingGame(long gameId, int choice,
                                       HttpClient.ResponseCallback<ServiceResult<FingerGuessingGameRecordInfo>> callback) {
        Map<String, String> params = authParams();
        params.put("id", String.valueOf(gameId));
        params.put("choice", String.valueOf(choice));
        HttpClient.getInstance().post(UriProvider.Room.fingerGuessingPlay(), params, callback);
    }

    /**
     * One page of the signed-in user's game records, newest first; pages count from 0. The
     * callback receives a ServiceResult of List of FingerGuessingGameRecordInfo, typed or raw.
     */
    public void getFingerGuessingGameRecord(long pageSize, int page, final HttpClient.ResponseCallback callback) {
        Map<String, String> params = authParams();
        params.put("pageNum", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        HttpClient.getInstance().get(UriProvider.Room.fingerGuessingRecord(), params,
                new HttpClient.ResponseCallback<ServiceResult<List<FingerGuessingGameRecordInfo>>>() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void onResponse(ServiceResult<List<FingerGuessingGameRecordInfo>> response) {
                        callback.onResponse(response);
                    }

                    @Override
                    public void onError(Exception e) {
                        callback.onError(e);
                    }
                });
    }

    private static Map<String, String> authParams() {
        Map<String, String> params = RequestParams.getCommonParams();
        IAuthCore authCore = CoreManager2.getCore(IAuthCore.class);
        params.put("uid", String.valueOf(authCore.getCurrentUid()));
        params.put("ticket", authCore.getTicket());
        return params;
    }
}
