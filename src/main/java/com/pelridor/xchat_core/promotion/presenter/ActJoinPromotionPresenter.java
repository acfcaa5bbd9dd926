/*
 * Binds an IActJoinPromotionView to the base presenter, adding no requests or state of its own.
 */
package com.pelridor.xchat_core.promotion.presenter;

import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.xchat_core.promotion.view.IActJoinPromotionView;

public class ActJoinPromotionPresenter extends BasePresenter<IActJoinPromotionView> {
}
