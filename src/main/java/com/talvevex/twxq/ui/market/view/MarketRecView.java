/*
 * Callbacks of MarketRecPresenter: one page of goods, possibly null, or an error message, possibly
 * null.
 */
package com.talvevex.twxq.ui.market.view;

import com.pelridor.erban.libcommon.base.BaseMarker;
import com.talvevex.twxq.ui.market.bean.CommodityBean;

import java.util.List;

public interface MarketRecView extends BaseMarker {

    void onDataLoaded(List<CommodityBean> dataList);

    void onLoadError(String errorMessage);
}
