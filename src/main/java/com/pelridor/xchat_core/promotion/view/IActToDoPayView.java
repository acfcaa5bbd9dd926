package com.pelridor.xchat_core.promotion.view;

import com.pelridor.erban.libcommon.base.BaseMarker;

/**
 * View of the to-pay screen; its presenter sends it nothing.
 */
public interface IActToDoPayView extends BaseMarker {
}
