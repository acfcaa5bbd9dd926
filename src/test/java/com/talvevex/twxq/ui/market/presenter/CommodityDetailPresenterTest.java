/*
 * Checks the market flow: the goods listed for a category, a good's detail rows with its coupon
 * exchange dialog, the red pack dialog, and the refusal for a good that does not exist. The
 * class-level presenter is bound to a recording view when each test instance is built, so a
 * presenter call can be awaited through that recorder. firstGoodsId asks the presenter layer for
 * the list directly, so the screens can be compared against what the server returns. The UI test
 * needs a signed-in user before it taps through the main screen.
 */
package com.talvevex.twxq.ui.market.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.talvevex.twxq.R;
import com.talvevex.twxq.ScreenTest;
import com.talvevex.twxq.ui.market.activity.CommodityDetailActivity;
import com.talvevex.twxq.ui.market.activity.MarketHomeActivity;
import com.talvevex.twxq.ui.market.adapter.CommodityDetailDepictAdapter;
import com.talvevex.twxq.ui.market.adapter.CommodityItemAdapter;
import com.talvevex.twxq.ui.market.bean.CommodityBean;
import com.talvevex.twxq.ui.market.view.CommodityDetailView;
import com.talvevex.twxq.ui.market.view.MarketRecView;

import org.junit.Test;

import java.util.List;

/** The market from the Me tab: a category's goods, a good's detail and coupon, the red pack; the refusal of a missing good. */
public class CommodityDetailPresenterTest extends ScreenTest {

    private final Recorder view = new Recorder();
    private final CommodityDetailPresenter presenter = new CommodityDetailPresenter();

    {
        // Runs when each instance is built, and JUnit builds a new instance for each test, so
        // every test gets a fresh presenter already reporting to its own recorder.
        presenter.attachMvpView(view.view(CommodityDetailView.class));
    }

    private String firstGoodsId() throws Exception {
        // Uses a separate recorder and presenter so that this lookup does not feed the class-level
        // view's recorded calls.
        Recorder list = new Recorder();
        MarketRecPresenter market = new MarketRecPresenter();
        market.attachMvpView(list.view(MarketRecView.class));
        market.loadGoods("1", "0");
        // Blocks until the recorder receives onDataLoaded and takes the id of the first good,
        // which is the value the market screen's first row must show.
        return list.<List<CommodityBean>>expect("onDataLoaded").get(0).getGoodsId();
    }

    @Test
    public void marketListsACategoryOpensAGoodAndItsCouponAndShowsTheRedPack() throws Exception {
        logIn("13900000071");
        onTab(4, R.id.ll_market).performClick();
        MarketHomeActivity market = open(MarketHomeActivity.class);
        RecyclerView goods = market.findViewById(R.id.rv_market);
        // The adapter fills after the network answers, so the check waits for at least one row
        // before reading the list.
        await(() -> goods.getAdapter().getItemCount() > 0);
        String first = firstGoodsId();
        // Compares the screen's first row with the presenter's first good, which ties the list's
        // order to the server's.
        assertEquals(first, ((CommodityItemAdapter) goods.getAdapter()).getData().get(0).getGoodsId());

        // laidOut gives the list children to click, and the first child is the good whose id was
        // just checked.
        laidOut(goods).getChildAt(0).performClick();
        CommodityDetailActivity detail = open(CommodityDetailActivity.class);
        RecyclerView rows = detail.findViewById(R.id.rv_commodity_detail);
        await(() -> rows.getAdapter().getItemCount() > 0);
        // The detail's first row must belong to the good that was tapped.
        assertEquals(first, ((CommodityDetailDepictAdapter) rows.getAdapter()).getData().get(0).getGoodsId());
        // The coupon exchange control sits inside the first detail row, so it is looked up in that
        // row rather than in the activity.
        laidOut(rows).getChildAt(0).findViewById(R.id.tv_commodity_detail_coupon_exchange).performClick();
        settle();
        DialogFragment exchange = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("dialog");
        // The exchange dialog is found by the shared "dialog" tag, and its confirm label carries
        // the coupon's amount.
        assertEquals("兑换 100元", ((TextView) exchange.getView().findViewById(R.id.tv_market_exchange_confirm_value)).getText().toString());

        // The title bar opens the red pack dialog on the market home, which is still alive under
        // the detail screen.
        market.findViewById(R.id.title_bar_layout).performClick();
        settle();
        DialogFragment pack = (DialogFragment) market.getSupportFragmentManager().findFragmentByTag("dialog");
        assertEquals("300元", ((TextView) pack.getView().findViewById(R.id.tv_market_red_pack_value)).getText().toString());
        pack.getView().findViewById(R.id.iv_market_red_pack_cancel).performClick();
        settle();
        // Cancelling removes the fragment, so nothing tagged "dialog" is left on the market home.
        assertNull(market.getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void refusalsReachTheView() throws Exception {
        logIn("13900000071");
        // Uses an id that the test server does not know as a good.
        presenter.requestDetail("9999");
        // The server's refusal text is passed on unchanged to onDetailError.
        assertEquals("商品不存在", view.expect("onDetailError"));
    }
}
