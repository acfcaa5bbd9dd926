package com.pelridor.xchat_core.promotion.view;

import com.pelridor.erban.libcommon.base.BaseMarker;

/**
 * View of the "my joined events" screen; its presenter sends it nothing.
 */
public interface IActJoinPromotionView extends BaseMarker {
}
