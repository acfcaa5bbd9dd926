package com.talvevex.twxq.ui.market.view;

import com.pelridor.erban.libcommon.base.BaseMarker;
import com.talvevex.twxq.ui.market.bean.CommodityDetailBean;

import java.util.List;

/**
 * The detail page shows the detail's rows; the coupon callbacks default to nothing.
 */
public interface CommodityDetailView extends BaseMarker {

    /**
     * The goods row first, then its description pictures.
     */
    void onDetailLoaded(List<CommodityDetailBean> detail);

    void onDetailError(String errorMessage);

    /**
     * The coupon was exchanged; goldLeft is the user's gold after paying for it.
     */
    default void onCouponExchanged(long goldLeft) {
    }

    default void onCouponExchangeError(String errorMessage) {
    }
}
