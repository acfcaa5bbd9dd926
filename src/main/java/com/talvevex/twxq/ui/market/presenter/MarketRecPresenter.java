/*
 * Loads one page of one market category's goods with a GET and hands the result to MarketRecView,
 * which may chain further calls, as the search page does. Ids and page numbers travel as strings,
 * and nothing is kept between calls.
 */
package com.talvevex.twxq.ui.market.presenter;

import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_framework.http_image.http.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.talvevex.twxq.ui.market.bean.CommodityBean;
import com.talvevex.twxq.ui.market.view.MarketRecView;

import java.util.List;
import java.util.Map;

/**
 * The goods of one market category, 20 a page.
 */
public class MarketRecPresenter extends BasePresenter<MarketRecView> {

    /**
     * Callers take a page holding exactly this many goods to mean more may follow;
     * MarketSearchActivity keeps its own matching 20.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * @param typeId the category
     * @param page   page, from 0
     */
    public void loadGoods(String typeId, String page) {
        Map<String, String> params = RequestParams.create();
        params.put("typeId", typeId);
        params.put("page", page);
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        HttpClient.getInstance().get(UriProvider.Market.getGoodsList(), params, new HttpClient.ResponseCallback<ServiceResult<List<CommodityBean>>>() {
            @Override
            public void onResponse(ServiceResult<List<CommodityBean>> response) {
                if (getMvpView() == null) {
                    return;
                }
                // Unlike the detail presenter, a success with null data is passed on as null, so
                // views must handle a null list.
                if (response != null && response.isSuccess()) {
                    getMvpView().onDataLoaded(response.getData());
                } else {
                    // The message may be null here, and also from an exception that carries no
                    // message.
                    getMvpView().onLoadError(response == null ? null : response.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().onLoadError(e.getMessage());
                }
            }
        });
    }
}
