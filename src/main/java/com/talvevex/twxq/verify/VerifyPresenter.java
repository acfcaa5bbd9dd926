/*
 * Presenter that asks VerifyApi to send a verification code and reports the outcome to VerifyView:
 * showVerifySent on success, showMessage for a null or rejected result, and showError for
 * transport failures.
 */
package com.talvevex.twxq.verify;

import com.talvevex.twxq.model.verify.VerifyApi;
import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

/**
 * Presenter requesting verification codes
 */
public class VerifyPresenter extends BasePresenter<VerifyView> {

    private VerifyApi verifyApi = new VerifyApi();

    /**
     * Request verification code
     */
    public void requestVerifyCode() {
        // The callback is raw-typed, so the response arrives as Object and is cast to
        // ServiceResult; a response of any other type would throw ClassCastException at that cast.
        verifyApi.sendVerifyCode(new HttpClient.ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                handleResult((ServiceResult) response);
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().showError(e.getMessage());
                }
            }

            private void handleResult(ServiceResult result) {
                String toastTips;
                // A null result shows a fixed error string through showMessage rather than
                // showError.
                if (result == null) {
                    toastTips = "验证码获取异常";
                    if (getMvpView() != null) {
                        getMvpView().showMessage(toastTips);
                    }
                } else {
                    toastTips = result.getMessage();
                    if (result.isSuccess()) {
                        if (getMvpView() != null) {
                            getMvpView().showVerifySent();
                        }
                    } else {
                        if (getMvpView() != null) {
                            getMvpView().showMessage(result.getMessage());
                        }
                    }
                }
            }
        });
    }
}
