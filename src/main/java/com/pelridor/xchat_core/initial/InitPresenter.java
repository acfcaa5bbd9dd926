/*
 * Issues a GET to UriProvider.getInitUrl with empty parameters. On success it passes the InitInfo
 * to the attached view through onInitSuccess.
 */
package com.pelridor.xchat_core.initial;

import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_framework.http_image.http.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

/**
 * Sends the start-up request of the splash screen.
 */
public class InitPresenter extends BasePresenter<IInitView> {

    public void init() {
        HttpClient.getInstance().get(UriProvider.getInitUrl(), RequestParams.create(), new HttpClient.ResponseCallback<ServiceResult<InitInfo>>() {
            @Override
            public void onResponse(ServiceResult<InitInfo> response) {
                // Delivers only when the response succeeded and a view is still attached; a null
                // or failed response, or a detached view, is dropped silently.
                if (response != null && response.isSuccess() && getMvpView() != null) {
                    getMvpView().onInitSuccess(response.getData());
                }
            }

            // Network errors are ignored, so the view is never told that the request failed.
            @Override
            public void onError(Exception e) {
            }
        });
    }
}
