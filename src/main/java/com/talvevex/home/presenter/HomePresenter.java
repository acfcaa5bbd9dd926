/*
 * Loads the home info for one channel through a HomeModel and reports it to the HomeView. Every
 * failure, including a null or unsuccessful reply, is wrapped in an Exception and passed to
 * onHomeInfoError.
 */
package com.talvevex.home.presenter;

import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.home.HomeInfo;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.talvevex.twxq.model.home.HomeModel;

public class HomePresenter extends BasePresenter<HomeView> {
    private HomeModel model;

    public HomePresenter() {
        model = new HomeModel();
    }

    public void loadHomeInfo(int channelId) {
        model.getHomeInfo(channelId, new HttpClient.ResponseCallback<ServiceResult<HomeInfo>>() {

            @Override
            public void onResponse(ServiceResult<HomeInfo> response) {
                // A detached view is also sent to onError, which checks the view again and does
                // nothing. With a view attached, a null reply produces an Exception whose message
                // is null.
                if (response == null || getMvpView() == null) {
                    onError(new Exception());
                    return;
                }
                if (response.isSuccess()) {
                    getMvpView().showHomeInfo(response.getData());
                } else {
                    // The server's message becomes the exception's message, so the view reads it
                    // through getMessage().
                    onError(new Exception(response.getMessage()));
                }
            }

            @Override
            public void onError(Exception error) {
                if (getMvpView() != null) {
                    getMvpView().onHomeInfoError(error);
                }
            }
        });
    }

}
