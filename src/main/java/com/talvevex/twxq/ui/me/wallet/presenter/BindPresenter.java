/*
 * Submits a binding with a verify id and code through MeRepository. It then tells the BindView
 * that the binding succeeded, or that it failed with a message.
 */
package com.talvevex.twxq.ui.me.wallet.presenter;

import com.talvevex.twxq.ui.me.MeRepository;
import com.talvevex.twxq.ui.me.wallet.view.BindView;
import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

public class BindPresenter extends BasePresenter<BindView> {
    /**
     * One repository per presenter, reused for every submit.
     */
    private final MeRepository repository = new MeRepository();

    public void submitBind(String verifyId, String code) {
        repository.submitBind(verifyId, code, new HttpClient.ResponseCallback<ServiceResult>() {
            @Override
            public void onResponse(ServiceResult response) {
                handleResult(response);
            }

            @Override
            public void onError(Exception e) {
                // Transport errors also end in onBindFailed, carrying the exception message.
                if (getMvpView() != null) {
                    getMvpView().onBindFailed(e.getMessage());
                }
            }

            public void handleResult(ServiceResult result) {
                // Any result that is not a success counts as failure, including a null one. A null
                // result passes a null message to the view.
                if (result != null && result.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().onBindSucceeded();
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().onBindFailed(result != null ? result.getMessage() : null);
                    }
                }
            }
        });
    }
}
