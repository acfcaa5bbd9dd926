/*
 * Loads withdrawal data and submits exchange requests through WithdrawModel, routing each outcome
 * to WithdrawView. Each of the three public methods sends one request and maps its reply through a
 * private handleResponse that forwards getData() on success, the server message on failure and a
 * fixed fallback text on a null reply. They share only the model instance and do not depend on
 * each other's order. Every request has its own error hook (info, list, exchange), so the view can
 * show a failure where it happened. View calls are skipped whenever getMvpView() returns null.
 */
package com.talvevex.twxq.ui.me.withdraw.presenter;

import com.talvevex.twxq.ui.me.withdraw.model.WithdrawModel;
import com.talvevex.twxq.ui.me.withdraw.view.WithdrawView;
import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.withdraw.bean.ExchangerInfo;
import com.pelridor.xchat_core.withdraw.bean.WithdrawInfo;
import com.pelridor.xchat_core.withdraw.bean.WithdrwaListInfo;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;

public class WithdrawPresenter extends BasePresenter<WithdrawView> {
    /**
     * Built in the constructor; the model holds no state, so one instance serves every request.
     */
    private WithdrawModel withdrawModel;

    public WithdrawPresenter() {
        withdrawModel = new WithdrawModel();
    }

    public void loadWithdrawInfo() {
        withdrawModel.getWithdrawInfo(new HttpClient.ResponseCallback<ServiceResult<WithdrawInfo>>() {
            @Override
            public void onResponse(ServiceResult<WithdrawInfo> response) {
                handleResponse(response);
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null)
                    getMvpView().showInfoError(e.getMessage());
            }

            private void handleResponse(ServiceResult<WithdrawInfo> ret) {
                if (ret != null) {
                    if (ret.isSuccess()) {
                        if (getMvpView() != null)
                            getMvpView().showWithdrawInfo(ret.getData());
                    } else {
                        if (getMvpView() != null)
                            getMvpView().showInfoError(ret.getMessage());
                    }
                } else {
                    if (getMvpView() != null)
                        getMvpView().showInfoError("数据异常");
                }
            }
        });
    }


    public void loadWithdrawList() {
        withdrawModel.getWithdrawList(new HttpClient.ResponseCallback<ServiceResult<List<WithdrwaListInfo>>>() {
            @Override
            public void onResponse(ServiceResult<List<WithdrwaListInfo>> response) {
                handleResponse(response);
            }

            @Override
            public void onError(Exception e) {
                // Exception text goes to the list's own error hook, leaving the info and exchange
                // parts of the view untouched.
                if (getMvpView() != null)
                    getMvpView().showListError(e.getMessage());
            }

            private void handleResponse(ServiceResult<List<WithdrwaListInfo>> ret) {
                if (ret != null) {
                    if (ret.isSuccess()) {
                        // The list is passed on as is; an empty list counts as success and reaches
                        // showWithdrawList, not showListError.
                        if (getMvpView() != null)
                            getMvpView().showWithdrawList(ret.getData());
                    } else {
                        if (getMvpView() != null)
                            getMvpView().showListError(ret.getMessage());
                    }
                } else {
                    if (getMvpView() != null)
                        getMvpView().showListError("数据异常");
                }
            }

        });
    }

    /**
     * 请求兑换
     */
    public void requestExchange(int pid, int type) {
        // The reply's ExchangerInfo goes only to showExchangerInfo; nothing here reloads the info
        // or list after an exchange.
        withdrawModel.requestExchange(pid, type, new HttpClient.ResponseCallback<ServiceResult<ExchangerInfo>>() {
            @Override
            public void onResponse(ServiceResult<ExchangerInfo> response) {
                handleResponse(response);
            }

            @Override
            public void onError(Exception e) {
                // Exception messages and server messages share showExchangeError, so the view
                // cannot tell a network failure from a refusal by the server.
                if (getMvpView() != null)
                    getMvpView().showExchangeError(e.getMessage());
            }

            private void handleResponse(ServiceResult<ExchangerInfo> ret) {
                if (ret != null) {
                    if (ret.isSuccess()) {
                        if (getMvpView() != null)
                            getMvpView().showExchangerInfo(ret.getData());
                    } else {
                        if (getMvpView() != null)
                            getMvpView().showExchangeError(ret.getMessage());
                    }
                } else {
                    if (getMvpView() != null)
                        getMvpView().showExchangeError("数据异常");
                }
            }
        });
    }
}
