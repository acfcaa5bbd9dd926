package com.talvevex.twxq.model.ranking;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.bean.RankingInfo;
import com.pelridor.xchat_core.bean.UserLevelInfo;
import com.pelridor.xchat_framework.http_image.http.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;
import java.util.Map;

/**
 * 排行榜: the rankings computed from the gifts sent, and a user's level.
 */
public class RankingApi {

    /**
     * @param rankType 1 wealth (gold spent on gifts), 2 charm (gold worth of gifts received)
     * @param rankTime 1 today, 2 this week, 3 all time
     * @param callback gets the list, first place first; a refusal by the server arrives as onError
     *                 with its message
     */
    public void fetchRanking(int rankType, int rankTime, final HttpClient.ResponseCallback<List<RankingInfo>> callback) {
        Map<String, String> params = RequestParams.create();
        params.put("type", String.valueOf(rankType));
        params.put("dataType", String.valueOf(rankTime));
        HttpClient.getInstance().get(UriProvider.getRankingList(), params, new HttpClient.ResponseCallback<ServiceResult<List<RankingInfo>>>() {
            @Override
            public void onResponse(ServiceResult<List<RankingInfo>> response) {
                if (response != null && response.isSuccess()) {
                    callback.onResponse(response.getData());
                } else {
                    callback.onError(new Exception(response != null ? response.getMessage() : "数据异常"));
                }
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    public void fetchUserLevel(String uid, HttpClient.ResponseCallback<ServiceResult<UserLevelInfo>> callback) {
        Map<String, String> params = RequestParams.create();
        params.put("uid", uid);
        HttpClient.getInstance().get(UriProvider.getRankingUserLevel(), params, callback);
    }
}
