/*
 * Presenter for rankings and user levels. loadRanking delegates to a private request helper, and
 * loadUserLevel queries one user's level, both through RankingApi. Ranking replies arrive as a
 * bare list and go to the view unchecked, while level replies are ServiceResults checked for
 * success. Transport errors on rankings go to showError, but every level failure, transport or
 * server, goes to showFailure.
 */
package com.talvevex.twxq.ranking;

import com.talvevex.twxq.model.ranking.RankingApi;
import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.bean.RankingInfo;
import com.pelridor.xchat_core.bean.UserLevelInfo;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;

/**
 * Used for ranking display logic processing
 */
public class RankingPresenter extends BasePresenter<RankingView> {

    private RankingApi rankingApi = new RankingApi();

    /**
     * Load ranking list
     *
     * @param rankType ranking type
     * @param rankTime time type
     */
    public void loadRanking(int rankType, int rankTime) {
        // The public entry point only forwards its arguments; the request itself is built in
        // requestRanking.
        requestRanking(rankType, rankTime);
    }

    private void requestRanking(int rankType, int rankTime) {
        rankingApi.fetchRanking(rankType, rankTime, new HttpClient.ResponseCallback<List<RankingInfo>>() {
            @Override
            public void onResponse(List<RankingInfo> response) {
                handleRanking(response);
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().showError(e.getMessage());
                }
            }

            private void handleRanking(List<RankingInfo> rankingInfos) {
                if (getMvpView() != null) {
                    // The list is passed on as is, including null or empty, so the view decides
                    // how to render no data.
                    getMvpView().showRanking(rankingInfos);
                }
            }
        });
    }

    /**
     * Get user level information
     *
     * @param uid User ID
     */
    public void loadUserLevel(String uid) {
        // The uid string is forwarded to the api without any check here.
        rankingApi.fetchUserLevel(uid, new HttpClient.ResponseCallback<ServiceResult<UserLevelInfo>>() {

            @Override
            public void onResponse(ServiceResult<UserLevelInfo> response) {
                handleUserLevel(response);
            }

            /**
             * Called when the user level request failed.
             */
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().showFailure(e.getMessage());
                }
            }

            /**
             * Handles the user level response.
             * @param response result
             */
            private void handleUserLevel(ServiceResult<UserLevelInfo> response) {
                // Success needs a non-null result with isSuccess true; otherwise showFailure gets
                // the server message, or null when the response itself is null.
                if (response != null && response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().showUserLevel(response.getData());
                    }
                } else if (getMvpView() != null) {
                    getMvpView().showFailure(response != null ? response.getMessage() : null);
                }
            }
        });
    }

}
