/*
 * Drives the phone-code and third-party binding steps by calling AccountBindModel and turning each
 * reply into a VerifyView call. Every request gets an anonymous callback whose onResponse hands
 * the reply to a local handleResponse: a successful ServiceResult fires the success hook, a failed
 * one shows the server message, and a null reply shows a fixed fallback text. Transport exceptions
 * go to the same error hook with the exception message. Each view call is guarded by a null check
 * on getMvpView(), so when no view is attached the reply is dropped.
 */
package com.talvevex.twxq.ui.me.withdraw.presenter;

import com.talvevex.twxq.ui.me.withdraw.model.AccountBindModel;
import com.talvevex.twxq.ui.me.withdraw.view.VerifyView;
import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

public class VerifyPresenter extends BasePresenter<VerifyView> {

    /**
     * Created once in the constructor and reused for every request this presenter sends.
     */
    private AccountBindModel accountModel;

    public VerifyPresenter() {
        if (accountModel == null) {
            accountModel = new AccountBindModel();
        }
    }

    public void sendVerifyCode() {
        accountModel.sendSmsCode(new HttpClient.ResponseCallback<ServiceResult>() {
            @Override
            public void onResponse(ServiceResult response) {
                handleResponse(response);
            }

            @Override
            public void onError(Exception e) {
                // Throwable.getMessage() can return null, in which case showError receives null.
                if (getMvpView() != null)
                    getMvpView().showError(e.getMessage());
            }

            private void handleResponse(ServiceResult ret) {
                if (ret != null) {
                    if (ret.isSuccess()) {
                        // Success carries no payload to the view; only the fact that the code was
                        // sent is reported.
                        if (getMvpView() != null)
                            getMvpView().onSendSuccess();
                    } else {
                        if (getMvpView() != null)
                            getMvpView().showError(ret.getMessage());
                    }
                } else {
                    if (getMvpView() != null)
                        getMvpView().showError("验证码获取异常");
                }
            }

        });
    }

    public void verifyCode(String code) {
        accountModel.verifyCode(code, new HttpClient.ResponseCallback<ServiceResult>() {
            @Override
            public void onResponse(ServiceResult response) {
                handleResponse(response);
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null)
                    getMvpView().showError(e.getMessage());
            }

            private void handleResponse(ServiceResult ret) {
                if (ret != null) {
                    if (ret.isSuccess()) {
                        if (getMvpView() != null)
                            getMvpView().onVerifySuccess();
                    } else {
                        if (getMvpView() != null)
                            getMvpView().showError(ret.getMessage());
                    }
                } else {
                    if (getMvpView() != null)
                        getMvpView().showError("验证码验证异常");
                }
            }
        });
    }

    public void bindThirdAccount(String accessToken, String openId, String unionId, int type) {

        // Binding uses its own hooks, so failures here go to showBindError rather than showError,
        // letting the view tell a failed binding apart from a failed code step.
        accountModel.bindThirdAccount(accessToken, openId, unionId, type, new HttpClient.ResponseCallback<ServiceResult>() {
            @Override
            public void onResponse(ServiceResult response) {
                handleResponse(response);
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null)
                    getMvpView().showBindError(e.getMessage());
            }

            private void handleResponse(ServiceResult ret) {
                if (ret != null) {
                    if (ret.isSuccess()) {
                        if (getMvpView() != null)
                            getMvpView().showBindSuccess(type);
                    } else {
                        if (getMvpView() != null)
                            getMvpView().showBindError(ret.getMessage());
                    }
                } else {
                    if (getMvpView() != null)
                        getMvpView().showBindError("验证码获取异常");
                }

            }
        });
    }
}
