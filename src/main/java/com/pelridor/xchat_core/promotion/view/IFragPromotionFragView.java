/*
 * Receives the event categories used for the tabs, or a failure message when they can't be loaded.
 */
package com.pelridor.xchat_core.promotion.view;

import com.pelridor.erban.libcommon.base.BaseMarker;
import com.pelridor.xchat_core.promotion.bean.CreatePromotionTypeItemBean;

/**
 * View of the event category tabs (FragPromotionFragPresenter).
 */
public interface IFragPromotionFragView extends BaseMarker {

    void requestGetTypeListSuccessView(CreatePromotionTypeItemBean bean);

    void requestGetTypeListFailView(String message);
}
