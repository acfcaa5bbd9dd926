package com.pelridor.xchat_core.promotion.view;

import com.pelridor.erban.libcommon.base.BaseMarker;
import com.pelridor.xchat_core.promotion.bean.PromotionListBean;

/**
 * View of the list of events I signed up for (FragJoinPromotionPresenter).
 */
public interface IFragJoinPromotionView extends BaseMarker {

    void requestGetMyAllActionListSuccessView(PromotionListBean bean);

    void requestGetMyAllActionListFailView(String message);
}
