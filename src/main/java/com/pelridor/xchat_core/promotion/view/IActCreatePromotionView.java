/*
 * Receives the event categories for the create-event form, and whether submitting the new event
 * succeeded or failed.
 */
package com.pelridor.xchat_core.promotion.view;

import com.pelridor.erban.libcommon.base.BaseMarker;
import com.pelridor.xchat_core.promotion.bean.CreatePromotionTypeItemBean;

/**
 * View of the create-event form (ActCreatePromotionPresenter).
 */
public interface IActCreatePromotionView extends BaseMarker {

    void requestGetTypeListSuccessView(CreatePromotionTypeItemBean bean);

    void requestGetTypeListFailView(String message);

    /**
     * Success carries no data; only failure brings a message.
     */
    void requestAddActionSuccessView();

    void requestAddActionFailView(String message);
}
