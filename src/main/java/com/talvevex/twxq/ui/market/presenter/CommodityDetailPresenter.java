/*
 * Loads a goods' detail rows for CommodityDetailView. requestDetail sends a GET with the signed-in
 * user's uid and ticket plus the goods id, then reports onDetailLoaded with the list or
 * onDetailError. Both callbacks first check that a view is still attached, so a response arriving
 * after the page detached is dropped.
 */
package com.talvevex.twxq.ui.market.presenter;

import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_framework.coremanager.CoreManager2;
import com.pelridor.xchat_framework.http_image.http.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.talvevex.twxq.ui.market.bean.CommodityDetailBean;
import com.talvevex.twxq.ui.market.view.CommodityDetailView;

import java.util.List;
import java.util.Map;

/**
 * A goods' detail.
 */
public class CommodityDetailPresenter extends BasePresenter<CommodityDetailView> {

    public void requestDetail(String goodsId) {
        Map<String, String> params = authParams();
        params.put("goodsId", goodsId);
        HttpClient.getInstance().get(UriProvider.Market.getGoodsDetail(), params, new HttpClient.ResponseCallback<ServiceResult<List<CommodityDetailBean>>>() {
            @Override
            public void onResponse(ServiceResult<List<CommodityDetailBean>> response) {
                if (getMvpView() == null) {
                    return;
                }
                // A success with null data counts as an error, so onDetailLoaded never receives
                // null; the message handed to onDetailError may itself be null.
                if (response != null && response.isSuccess() && response.getData() != null) {
                    getMvpView().onDetailLoaded(response.getData());
                } else {
                    getMvpView().onDetailError(response == null ? null : response.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().onDetailError(e.getMessage());
                }
            }
        });
    }

    /**
     * uid and ticket are read from the auth core at request time; the uid goes as its decimal
     * string, e.g. 1234 as "1234".
     */
    private Map<String, String> authParams() {
        Map<String, String> params = RequestParams.create();
        params.put("uid", String.valueOf(CoreManager2.getCore(IAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreManager2.getCore(IAuthCore.class).getTicket());
        return params;
    }
}
