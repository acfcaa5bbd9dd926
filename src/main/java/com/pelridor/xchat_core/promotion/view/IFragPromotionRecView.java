package com.pelridor.xchat_core.promotion.view;

import com.pelridor.erban.libcommon.base.BaseMarker;
import com.pelridor.xchat_core.promotion.bean.PromotionListBean;

import java.util.List;

/**
 * View of one page of an event list (FragPromotionRecPresenter).
 */
public interface IFragPromotionRecView extends BaseMarker {

    void requestActionListSuccessView(List<PromotionListBean.HotActionsDTO> list);

    void requestActionListFailView(String message);
}
