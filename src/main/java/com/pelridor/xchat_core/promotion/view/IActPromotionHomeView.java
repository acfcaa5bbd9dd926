package com.pelridor.xchat_core.promotion.view;

import com.pelridor.erban.libcommon.base.BaseMarker;

/**
 * View of the events home page; its presenter sends it nothing.
 */
public interface IActPromotionHomeView extends BaseMarker {
}
