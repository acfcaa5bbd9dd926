/*
 * Serves the wallet screen with two requests: a forced-fresh wallet fetch that goes straight to
 * the view, and an account status check through MeRepository. Unlike the inherited loadWalletInfo,
 * fetchWalletInfo does not store the result in walletInfo or pass it to the pay core.
 */
package com.talvevex.twxq.ui.me.wallet.presenter;

import com.talvevex.twxq.ui.me.MeRepository;
import com.talvevex.twxq.ui.me.wallet.view.WalletView;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.pay.bean.WalletInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.http_image.http.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.Map;

public class WalletPresenter extends BaseWalletPresenter<WalletView> {
    /**
     * Created once in the constructor and reused for each status check.
     */
    private MeRepository repository;

    public WalletPresenter() {
        repository = new MeRepository();
    }

    public void fetchWalletInfo() {
        Map<String, String> params = RequestParams.defaultParams();
        params.put("uid", String.valueOf(CoreManager2.getCore(IAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreManager2.getCore(IAuthCore.class).getTicket());
        params.put("Cache-Control", "no-cache"); // NOTE 强制刷新

        HttpClient.getInstance().getRequest(UriProvider.getWalletInfos(), params,
                new HttpClient.ResponseCallback<ServiceResult<WalletInfo>>() {

                    @Override
                    public void onResponse(ServiceResult<WalletInfo> response) {
                        handleResult(response);
                    }

                    @Override
                    public void onError(Exception e) {
                        // Transport errors show the exception message only when a view is
                        // attached.
                        if (getMvpView() != null && e != null) {
                            getMvpView().showMessage(e.getMessage());
                        }
                    }

                    public void handleResult(ServiceResult<WalletInfo> result) {
                        // A success without data shows nothing, and a null result is dropped
                        // without a message.
                        if (result != null && result.isSuccess()) {
                            if (getMvpView() != null && result.getData() != null) {
                                getMvpView().showWalletInfo(result.getData());
                            }
                        } else {
                            if (getMvpView() != null && result != null) {
                                getMvpView().showMessage(result.getErrorMessage());
                            }
                        }
                    }
                });
    }

    public void queryAccountStatus() {
        repository.queryAccountStatus(new HttpClient.ResponseCallback<ServiceResult>() {
            @Override
            public void onResponse(ServiceResult response) {
                handleResult(response);
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null && e != null) {
                    getMvpView().onAccountStatusFailed(e.getMessage());
                }
            }

            // onAccountStatusChecked carries no data, so the view learns only that the check
            // passed. Failures pass the server or exception message to onAccountStatusFailed.
            public void handleResult(ServiceResult data) {
                if (data != null && data.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().onAccountStatusChecked();
                    }
                } else {
                    if (getMvpView() != null && data != null) {
                        getMvpView().onAccountStatusFailed(data.getErrorMessage());
                    }
                }
            }
        });
    }
}
