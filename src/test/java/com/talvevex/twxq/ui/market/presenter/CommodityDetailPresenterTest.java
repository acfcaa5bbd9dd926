package com.talvevex.twxq.ui.market.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelridor.xchat_core.SignedInServerTest;
import com.talvevex.twxq.ui.market.bean.CommodityBean;
import com.talvevex.twxq.ui.market.bean.CommodityDetailBean;
import com.talvevex.twxq.ui.market.view.CommodityDetailView;
import com.talvevex.twxq.ui.market.view.MarketRecView;

import org.junit.Test;

import java.util.List;

import server.WalletApi;

/** The market: MarketRecPresenter lists a category's goods, CommodityDetailPresenter exchanges one's coupon. */
public class CommodityDetailPresenterTest extends SignedInServerTest {

    private final Recorder view = new Recorder();
    private final CommodityDetailPresenter presenter = new CommodityDetailPresenter();

    {
        presenter.attachMvpView(view.view(CommodityDetailView.class));
    }

    private String firstGoodsId() throws Exception {
        Recorder list = new Recorder();
        MarketRecPresenter market = new MarketRecPresenter();
        market.attachMvpView(list.view(MarketRecView.class));
        market.loadGoods("1", "0");
        return list.<List<CommodityBean>>expect("onDataLoaded").get(0).getGoodsId();
    }

    private CommodityDetailBean detail(String goodsId) throws Exception {
        presenter.requestDetail(goodsId);
        return view.<List<CommodityDetailBean>>expect("onDetailLoaded").get(0);
    }

    @Test
    public void exchangeAMarketGood() throws Exception {
        long uid = logIn("13900000071");
        topUp(2);
        String goodsId = firstGoodsId();
        CommodityDetailBean goods = detail(goodsId);

        presenter.exchangeCoupon(goodsId);
        long goldLeft = view.expect("onCouponExchanged");
        assertEquals(300 - goods.getCouponGold(), goldLeft);
        assertEquals(goldLeft, server.module(WalletApi.class).gold(uid), 0);
        assertTrue(detail(goodsId).isExchanged());
    }

    @Test
    public void refusalsReachTheView() throws Exception {
        logIn("13900000071");
        String goodsId = firstGoodsId();
        presenter.exchangeCoupon(goodsId);
        assertEquals("金币不足", view.expect("onCouponExchangeError"));
        topUp(2);
        presenter.exchangeCoupon(goodsId);
        view.expect("onCouponExchanged");
        presenter.exchangeCoupon(goodsId);
        assertEquals("已兑换过该优惠券", view.expect("onCouponExchangeError"));
        presenter.requestDetail("9999");
        assertEquals("商品不存在", view.expect("onDetailError"));
    }
}
