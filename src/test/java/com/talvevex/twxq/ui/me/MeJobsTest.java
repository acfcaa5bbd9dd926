package com.talvevex.twxq.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelridor.xchat_core.ScreenJobsTest;
import com.pelridor.xchat_core.WebUrl;
import com.pelridor.xchat_core.gift.IGiftCore;
import com.pelridor.xchat_core.promotion.presenter.ActCreatePromotionPresenter;
import com.pelridor.xchat_core.promotion.view.IActCreatePromotionView;
import com.pelridor.xchat_core.redpacket.bean.RedPacketInfoV2;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.talvevex.twxq.R;
import com.talvevex.twxq.ui.MainActivity;
import com.talvevex.twxq.ui.market.activity.MarketHomeActivity;
import com.talvevex.twxq.ui.me.activities.ShowActivitiesActivity;
import com.talvevex.twxq.ui.me.bills.activity.BillActivity;
import com.talvevex.twxq.ui.me.bills.activity.WithdrawBillsActivity;
import com.talvevex.twxq.ui.me.wallet.activity.ChargeActivity;
import com.talvevex.twxq.ui.me.wallet.activity.WalletActivity;
import com.talvevex.twxq.ui.web.CommonWebViewActivity;
import com.talvevex.twxq.ui.widget.dialog.RedPacketDialog;
import com.talvevex.twxq.utils.PageNavigator;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.WalletApi;

/** Screens of the Me side run as a user runs them: bills, activities, real-name page, red packets. */
public class MeJobsTest extends ScreenJobsTest {

    @Test
    public void billsListTopUpsGiftsSentAndGiftsReceived() throws Exception {
        long receiver = logIn("13900000431");
        long sender = logIn("13900000432");
        topUp(2);
        CoreManager.getCore(IGiftCore.class).sendRoomGift(2, receiver, 0, 3, 20, 2);
        await(() -> server.module(WalletApi.class).gold(sender) == 240);

        // The top-up page's detail opens the bills: top-ups, then gifts sent on the second tab.
        ChargeActivity charge = open(ChargeActivity.class, PageNavigator::openRecharge);
        await(() -> charge.findViewById(R.id.tv_detail) != null);
        charge.findViewById(R.id.tv_detail).performClick();
        View bills = Robolectric.buildActivity(BillActivity.class, started(BillActivity.class)).setup().get()
                .getWindow().getDecorView();
        waitFor(bills, "+300");
        shown(bills, "送礼记录").performClick();
        waitFor(bills, "-60");
        assertNotNull(shown(bills, "玫瑰"));

        // The income bills: gifts received on the second tab.
        logIn("13900000431");
        View income = open(WithdrawBillsActivity.class, WithdrawBillsActivity::start).getWindow().getDecorView();
        shown(income, "礼物收入").performClick();
        waitFor(income, "+60.0");
    }

    @Test
    public void activitiesListOpensAnEventPage() throws Exception {
        logIn("13900000471");
        Recorder form = new Recorder();
        ActCreatePromotionPresenter create = new ActCreatePromotionPresenter();
        create.attachMvpView(form.view(IActCreatePromotionView.class));
        create.postAddAction("周末桌游", "1", "聚会", "5", "0", "0", "图书馆", "0", "1", "", "", "0", "", "", "", "", "",
                "", "小王", "13800000000", "带上桌游", server.url() + "/poster.png");
        form.expect("requestAddActionSuccessView");

        ShowActivitiesActivity list = open(ShowActivitiesActivity.class, ShowActivitiesActivity::start);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        await(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
        assertTrue(started(CommonWebViewActivity.class).getStringExtra("url").startsWith(server.url() + "/action/page?actionId="));
    }

    @Test
    public void meTabOpensTheRealNamePage() throws Exception {
        logIn("13900000472");
        MainActivity main = open(MainActivity.class, host -> MainActivity.launchAtTab(host, 4));
        await(() -> main.findViewById(R.id.ll_my_authentication) != null);
        main.findViewById(R.id.ll_my_authentication).performClick();
        Activity page = Robolectric.buildActivity(CommonWebViewActivity.class, started(CommonWebViewActivity.class)).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(WebUrl.getVerifiedRealName(), shadowOf((WebView) root.getChildAt(1)).getLastLoadedUrl());
    }

    @Test
    public void newUserRedPacketOpensTheWallet() throws Exception {
        logIn("13900000411");
        MainActivity main = open(MainActivity.class, MainActivity::launch);
        main.onNewUserRecommendFailView(new Gson().fromJson("{\"packetNum\":8.8}", RedPacketInfoV2.class));
        RedPacketDialog packet = Robolectric.buildActivity(RedPacketDialog.class, started(RedPacketDialog.class)).setup().get();
        assertEquals("8.8", ((TextView) packet.findViewById(R.id.tv_red_money)).getText().toString());
        packet.findViewById(R.id.tv_look).performClick();
        started(WalletActivity.class);
        assertTrue(packet.isFinishing());
    }

    @Test
    public void marketRedPackCouponShowsItsValue() throws Exception {
        logIn("13900000571");
        MarketHomeActivity market = open(MarketHomeActivity.class, host -> host.startActivity(new Intent(host, MarketHomeActivity.class)));
        market.findViewById(R.id.title_bar_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment pack = (DialogFragment) market.getSupportFragmentManager().findFragmentByTag("dialog");
        assertEquals("300元", ((TextView) pack.getView().findViewById(R.id.tv_market_red_pack_value)).getText().toString());
        pack.getView().findViewById(R.id.iv_market_red_pack_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(market.getSupportFragmentManager().findFragmentByTag("dialog"));
    }
}
