package com.talvevex.twxq.ui.market.view;

import com.pelridor.erban.libcommon.base.BaseMarker;
import com.talvevex.twxq.ui.market.bean.CommodityDetailBean;

import java.util.List;

/**
 * The detail page shows the detail's rows.
 */
public interface CommodityDetailView extends BaseMarker {

    /**
     * The goods row first, then its description pictures.
     */
    void onDetailLoaded(List<CommodityDetailBean> detail);

    void onDetailError(String errorMessage);
}
