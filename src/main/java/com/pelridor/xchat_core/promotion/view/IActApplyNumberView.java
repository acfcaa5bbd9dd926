/*
 * Receives the result of loading an event's applicants: the page bean on success, or a message on
 * failure.
 */
package com.pelridor.xchat_core.promotion.view;

import com.pelridor.erban.libcommon.base.BaseMarker;
import com.pelridor.xchat_core.promotion.bean.PromotionDetailApplyBean;

/**
 * View of an event's applicant list (ActApplyNumberPresenter).
 */
public interface IActApplyNumberView extends BaseMarker {

    void requestGetBaoListSuccessView(PromotionDetailApplyBean bean);

    void requestGetBaoListFailView(String message);
}
