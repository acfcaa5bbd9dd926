/*
 * Shared base for wallet presenters. It fetches the current user's wallet from the server and
 * keeps the last good result in walletInfo for subclasses. It also pushes that result to the pay
 * core and the attached view. The request carries the user id, the session ticket and a
 * Cache-Control value the caller picks. Responses go through handleResult, and failures reach the
 * view as a message.
 */
package com.talvevex.twxq.ui.me.wallet.presenter;

import com.talvevex.twxq.ui.me.wallet.view.BaseWalletView;
import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.pay.IPayCore;
import com.pelridor.xchat_core.pay.bean.WalletInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.http_image.http.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.Map;

public class BaseWalletPresenter<T extends BaseWalletView> extends BasePresenter<T> {
    /**
     * Null until a load succeeds. ExchangePresenter reads it to check balances and replaces it
     * after an exchange.
     */
    protected WalletInfo walletInfo;

    public void loadWalletInfo(boolean isRefresh) {
        Map<String, String> params = RequestParams.defaultParams();
        // isRefresh true sends no-cache and false sends max-stale. Both go in the request params
        // under Cache-Control.
        String cacheControl = isRefresh ? "no-cache" : "max-stale";

        params.put("uid", String.valueOf(CoreManager2.getCore(IAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreManager2.getCore(IAuthCore.class).getTicket());
        params.put("Cache-Control", cacheControl);
        HttpClient.getInstance().getRequest(UriProvider.getWalletInfos(), params,
                new HttpClient.ResponseCallback<ServiceResult<WalletInfo>>() {

                    @Override
                    public void onResponse(ServiceResult<WalletInfo> response) {
                        handleResult(response);
                    }

                    @Override
                    public void onError(Exception e) {
                        // A transport error shows its message only when a view is attached and the
                        // exception is non-null.
                        if (getMvpView() != null && e != null) {
                            getMvpView().showMessage(e.getMessage());
                        }
                    }

                    public void handleResult(ServiceResult<WalletInfo> result) {
                        // walletInfo and the pay core are updated before the view is told, and
                        // even when no view is attached. A view reacting to showWalletInfo
                        // therefore sees the new values.
                        if (result != null && result.isSuccess() && result.getData() != null) {
                            walletInfo = result.getData();
                            CoreManager2.getCore(IPayCore.class)
                                    .setCurrentWalletInfo(walletInfo);
                            if (getMvpView() != null) {
                                getMvpView().showWalletInfo(result.getData());
                            }
                        } else {
                            // A null result is dropped without a message. A failed result, or a
                            // success without data, shows the server's error message.
                            if (getMvpView() != null && result != null) {
                                getMvpView().showMessage(result.getErrorMessage());
                            }
                        }
                    }
                });
    }

}
