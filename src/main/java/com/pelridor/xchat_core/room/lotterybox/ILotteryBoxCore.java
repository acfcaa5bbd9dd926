/*
 * Declares the lottery box core service, reached through CoreProxy. It covers a counted draw, a
 * free-gift request, a protect call keyed by position and box index, and an exploration-progress
 * query. Every method except freeGiftRequest returns its result through an HttpClient callback.
 */
package com.pelridor.xchat_core.room.lotterybox;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.gift.EggGiftInfo;
import com.pelridor.xchat_core.gift.ExplorationProgressInfo;
import com.pelridor.xchat_framework.coremanager.CoreProxy;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;

public interface ILotteryBoxCore extends CoreProxy {
    /**
     * 普通礼物抽奖请求
     *
     * @param count    抽奖数量
     * @param callback
     */
    void lotteryRequest(int count, HttpClient.ResponseCallback<ServiceResult<List<EggGiftInfo>>> callback);


    void freeGiftRequest();

    /**
     * Returns the same list-of-EggGiftInfo result type as lotteryRequest, so one callback shape
     * serves both.
     */
    void onProtectCarrot(int position, int boxIndex, HttpClient.ResponseCallback<ServiceResult<List<EggGiftInfo>>> callback);

    void getExploreProgress(HttpClient.ResponseCallback<ServiceResult<ExplorationProgressInfo>> callback);
}
