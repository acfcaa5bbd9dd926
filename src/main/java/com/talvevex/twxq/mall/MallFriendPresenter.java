/*
 * Presenter for friend gifting in the mall: it fetches a page of giftable goods and sends one item
 * to a user, routing each MallFriendApi reply to MallFriendView. Both handlers branch on
 * ServiceResult.isSuccess and call the view only while getMvpView is non-null.
 */
package com.talvevex.twxq.mall;

import com.talvevex.twxq.model.mall.MallFriendApi;
import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.user.bean.MallFriendGoodsBean;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;

public class MallFriendPresenter extends BasePresenter<MallFriendView> {

    private MallFriendApi mallFriendApi = new MallFriendApi();

    /**
     * load Friend Goods
     *
     * @param page     page
     * @param pageSize pageSize
     */
    public void loadFriendGoods(int page, int pageSize) {
        // Unlike the dress-up presenters, there is no null guard on the api field; page and
        // pageSize are forwarded unchanged.
        mallFriendApi.fetchFriendGoods(page, pageSize, new HttpClient.ResponseCallback<ServiceResult<List<MallFriendGoodsBean>>>() {
            @Override
            public void onResponse(ServiceResult<List<MallFriendGoodsBean>> response) {
                handleFriendGoods(response);
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().showLoadError(e);
                }
            }

            void handleFriendGoods(ServiceResult<List<MallFriendGoodsBean>> response) {
                if (response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().showFriendGoods(response);
                    }
                } else {
                    if (getMvpView() != null) {
                        // A rejected result is wrapped in a new Exception that carries the server
                        // message, so showLoadError covers both transport errors and server-side
                        // failures.
                        getMvpView().showLoadError(new Exception(response.getMessage()));
                    }
                }
            }
        });
    }

    /**
     * sendFriendGoods
     *
     * @param goodsId goodsId
     * @param userId  userId
     */
    public void sendFriendGoods(int goodsId, int userId) {
        mallFriendApi.sendGoods(goodsId, userId, new HttpClient.ResponseCallback<ServiceResult<String>>() {

            @Override
            public void onResponse(ServiceResult<String> response) {
                handleSend(response);
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    // Network failures and rejected sends both end in showError, so the view
                    // cannot tell them apart.
                    getMvpView().showError(e.getMessage());
                }
            }

            void handleSend(ServiceResult<String> response) {
                if (response.isSuccess()) {
                    if (getMvpView() != null) {
                        // The String payload of a successful send is ignored; the view only learns
                        // that the send finished.
                        getMvpView().onActionSucceeded();
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().showError(response.getMessage());
                    }
                }
            }
        });
    }
}
