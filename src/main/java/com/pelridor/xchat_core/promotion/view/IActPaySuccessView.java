package com.pelridor.xchat_core.promotion.view;

import com.pelridor.erban.libcommon.base.BaseMarker;

/**
 * View of the payment-success screen; its presenter sends it nothing.
 */
public interface IActPaySuccessView extends BaseMarker {
}
