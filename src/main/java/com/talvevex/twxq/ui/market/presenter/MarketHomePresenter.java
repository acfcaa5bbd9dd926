package com.talvevex.twxq.ui.market.presenter;

import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.http_image.http.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.talvevex.twxq.ui.market.view.MarketHomeView;

import java.util.Map;

/**
 * 商城首页: the market red pack.
 */
public class MarketHomePresenter extends BasePresenter<MarketHomeView> {

    /**
     * Uses the user's market red pack, which adds its value to the user's gold; each red pack
     * can be used once.
     */
    public void useRedPack(int couponId) {
        Map<String, String> params = RequestParams.create();
        params.put("uid", String.valueOf(CoreManager2.getCore(IAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreManager2.getCore(IAuthCore.class).getTicket());
        params.put("couponId", String.valueOf(couponId));
        HttpClient.getInstance().post(UriProvider.Market.useRedPack(), params, new HttpClient.ResponseCallback<ServiceResult<Long>>() {
            @Override
            public void onResponse(ServiceResult<Long> response) {
                if (getMvpView() == null) {
                    return;
                }
                if (response != null && response.isSuccess() && response.getData() != null) {
                    getMvpView().onRedPackUsed(response.getData());
                } else {
                    getMvpView().onRedPackError(response == null ? null : response.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().onRedPackError(e.getMessage());
                }
            }
        });
    }
}
