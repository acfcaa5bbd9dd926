package com.talvevex.twxq.ui.market.view;

import com.pelridor.erban.libcommon.base.BaseMarker;

/**
 * 商城首页's view: no callbacks.
 */
public interface MarketHomeView extends BaseMarker {
}
