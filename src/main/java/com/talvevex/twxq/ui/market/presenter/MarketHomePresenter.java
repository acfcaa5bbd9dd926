package com.talvevex.twxq.ui.market.presenter;

import com.pelridor.erban.libcommon.base.BasePresenter;
import com.talvevex.twxq.ui.market.view.MarketHomeView;

/**
 * 商城首页: its pages load their goods themselves (MarketRecPresenter).
 */
public class MarketHomePresenter extends BasePresenter<MarketHomeView> {
}
