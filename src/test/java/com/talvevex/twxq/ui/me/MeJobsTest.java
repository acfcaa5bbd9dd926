/*
 * Drives the Me-side screens under Robolectric against the test server, then checks what the
 * screens show and the balances the server module holds. The tests share static state: logIn
 * changes the signed-in user for the calls that follow, and one test points
 * UriProvider.JAVA_WEB_URL at a dead port and must put it back. open with a starter runs a
 * navigation call from a throwaway activity and then opens the screen it started. incomePage walks
 * from the main screen's fifth tab through the wallet to the income page, and it waits for each
 * fragment's view before tapping. Balance checks are differences: for example, 520 diamonds from a
 * gift plus 88 from the red packet make 608.
 */
package com.talvevex.twxq.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hncxco.library_ui.widget.AppToolBar;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.WebUrl;
import com.pelridor.xchat_core.gift.IGiftCore;
import com.pelridor.xchat_core.manager.ReUsedSocketManager;
import com.pelridor.xchat_core.promotion.presenter.ActCreatePromotionPresenter;
import com.pelridor.xchat_core.promotion.view.IActCreatePromotionView;
import com.pelridor.xchat_core.room.IRoomCore;
import com.pelridor.xchat_core.room.model.AvRoomModel;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.talvevex.twxq.R;
import com.talvevex.twxq.ScreenTest;
import com.talvevex.twxq.room.AVRoomActivityTest;
import com.talvevex.twxq.ui.MainActivity;
import com.talvevex.twxq.ui.me.activities.ShowActivitiesActivity;
import com.talvevex.twxq.ui.me.bills.activity.BillActivity;
import com.talvevex.twxq.ui.me.bills.activity.WithdrawBillsActivity;
import com.talvevex.twxq.ui.me.bills.fragment.ChargeBillsFragment;
import com.talvevex.twxq.ui.me.user.activity.UserInfoActivity;
import com.talvevex.twxq.ui.me.wallet.activity.ChargeActivity;
import com.talvevex.twxq.ui.me.wallet.activity.ExchangeGoldActivity;
import com.talvevex.twxq.ui.me.wallet.activity.IncomeActivity;
import com.talvevex.twxq.ui.me.wallet.activity.WalletActivity;
import com.talvevex.twxq.ui.me.withdraw.WithdrawActivity;
import com.talvevex.twxq.ui.web.CommonWebViewActivity;
import com.talvevex.twxq.ui.widget.dialog.RedPacketDialog;
import com.talvevex.twxq.utils.PageNavigator;
import com.talvevex.twxq.verify.VerifyPresenter;
import com.talvevex.twxq.verify.VerifyView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Consumer;

import server.AccountApi;
import server.WalletApi;

/** Screens of the Me side run as a user runs them: the wallet, income, bills, activities, real-name page, red packets. */
public class MeJobsTest extends ScreenTest {

    /** Runs starter from a plain screen and opens the screen it starts, as Android does. */
    private <A extends Activity> A open(Class<A> type, Consumer<Activity> starter) throws Exception {
        // A plain activity that has been set up is enough context for the navigation call, so the
        // screen under test starts the same way the app starts it.
        starter.accept(Robolectric.buildActivity(Activity.class).setup().get());
        // Picks up the intent the starter just fired and builds that screen.
        return open(type);
    }

    @Test
    public void billsListTopUpsGiftsRedBagsChatsAndGiftsReceived() throws Exception {
        long receiver = userNamed("13900000431", "Ann");
        long sender = userNamed("13900000432", "Bob");
        topUp(2);
        // A gift given outside any room: in a private chat.
        CoreManager.getCore(IGiftCore.class).sendRoomGift(2, receiver, 0, 3, 20, 2);
        // The gift is in the sender's records only once the sender's gold has dropped to 240, so
        // the bills pages below can list it.
        await(() -> server.module(WalletApi.class).gold(sender) == 240);
        // The main screen welcomes the new user with its red packet.
        Robolectric.buildActivity(MainActivity.class).setup();
        // Checks that the main screen started the red packet dialog for the new user, and that
        // start is its effect in this test.
        started(RedPacketDialog.class);

        // The top-up page's detail opens the bills: top-ups, gifts sent, red bags, chats.
        ChargeActivity charge = open(ChargeActivity.class, PageNavigator::openRecharge);
        // The detail control may not exist until the charge page has loaded, so the test waits for
        // it before tapping.
        await(() -> charge.findViewById(R.id.tv_detail) != null);
        charge.findViewById(R.id.tv_detail).performClick();
        View bills = open(BillActivity.class).getWindow().getDecorView();
        // The top-up appears as a +300 row on the first tab.
        waitFor(bills, "+300");
        withText(bills, "送礼记录").performClick();
        // The gift sent appears as -60 on the gifts tab, and the gift's name appears with it.
        waitFor(bills, "-60");
        assertNotNull(withText(bills, "玫瑰"));
        withText(bills, "红包记录").performClick();
        waitFor(bills, "+8.8元");
        withText(bills, "聊天记录").performClick();
        // The chat tab's row names both users and the same 60.
        waitFor(bills, "Bob&Ann");
        assertNotNull(withText(bills, "60"));

        // The income bills (the Me tab's wallet, its income page): gifts received on the second tab.
        logIn("13900000431");
        View income = incomePage().findViewById(R.id.fr_content);
        income.findViewById(R.id.tv_detail).performClick();
        View incomeBills = open(WithdrawBillsActivity.class).getWindow().getDecorView();
        withText(incomeBills, "礼物收入").performClick();
        // The receiver's side shows the same gift as +60.0 income.
        waitFor(incomeBills, "+60.0");
    }

    @Test
    public void aBillPageThatFailedToLoadComesOnRetry() throws Exception {
        userNamed("13900000433", "Cid");
        // Makes 51 top-ups, so the bills need two pages: 50 rows come on the first (checked at
        // 196) and 1 row on the second.
        for (int i = 0; i < 51; i++) {
            topUp(1);
        }
        BillActivity bills = Robolectric.buildActivity(BillActivity.class).setup().get();
        await(() -> bills.getSupportFragmentManager().getFragments().stream().anyMatch(ChargeBillsFragment.class::isInstance));
        RecyclerView list = bills.getSupportFragmentManager().getFragments().stream().filter(ChargeBillsFragment.class::isInstance)
                .findFirst().get().getView().findViewById(R.id.recyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        await(() -> adapter.getData().size() == 50);

        // The second page (one top-up) fails to come: the network is down while the list's end is reached.
        String url = UriProvider.JAVA_WEB_URL;
        // An unreachable port makes the request for the next page fail while the first page is
        // already on screen.
        UriProvider.JAVA_WEB_URL = "http://127.0.0.1:1";
        try {
            // Scrolling to the last row reaches the end of the list, which asks for the second
            // page.
            list.scrollToPosition(adapter.getItemCount() - 1);
            // The list is laid out on each check, so the failure footer gets a view that can be
            // found.
            await(() -> withText(laidOut(list), "加载失败，请点我重试") != null);
        } finally {
            // Restores the real address even if the wait fails, so the retry and every later test
            // reach the server.
            UriProvider.JAVA_WEB_URL = url;
        }
        // Tapping the failure footer asks for the second page again, this time from the real
        // server.
        withText(list, "加载失败，请点我重试").performClick();
        await(() -> {
            // The list is laid out again on each poll while the 51st row is awaited.
            laidOut(list);
            return adapter.getData().size() == 51;
        });
    }

    /** The income page: the main screen's Me tab, its wallet, the wallet's 我的收益. */
    private IncomeActivity incomePage() throws Exception {
        // Builds the main screen as the currently signed-in user and taps the tab at index 4,
        // which holds the wallet row.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_tab_layout)).getChildAt(4).performClick();
        // The fragment and its view come after the tab switch, so both are awaited before any
        // lookup.
        await(() -> main.getSupportFragmentManager().findFragmentByTag("MeFragment") != null
                && main.getSupportFragmentManager().findFragmentByTag("MeFragment").getView() != null);
        // Lets the click guards lapse so the wallet row's tap goes through.
        waitOutClickGuards();
        main.getSupportFragmentManager().findFragmentByTag("MeFragment").getView().findViewById(R.id.llt_wallet).performClick();
        WalletActivity wallet = open(WalletActivity.class);
        ((AppToolBar) wallet.findViewById(R.id.toolbar)).getTvRightTitle().performClick();
        return open(IncomeActivity.class);
    }

    @Test
    public void incomeExchangesDiamondsAndWithdrawsToABoundBankCard() throws Exception {
        // Signs in this user first so the account exists as the gift's receiver, and then sends
        // from the second user.
        long uid = logIn("13900000441");
        logIn("13900000442");
        topUp(3);
        CoreManager.getCore(IGiftCore.class).sendRoomGift(5, uid, 0, 1, 520, 2);
        // The gift adds 520 diamonds to the receiver.
        await(() -> server.module(WalletApi.class).diamonds(uid) == 520);
        logIn("13900000441");
        // Marks the receiver as real-name verified on the server before the income screens open.
        server.module(WalletApi.class).setRealName(uid, true);
        View income = incomePage().findViewById(R.id.fr_content);
        // The new user's red packet came with the main screen.
        await(() -> server.module(WalletApi.class).diamonds(uid) == 608);
        waitFor(income, "608.00");

        // 兑换: 10 diamonds for 10 gold, after confirming.
        income.findViewById(R.id.tv_exchange).performClick();
        ExchangeGoldActivity exchange = open(ExchangeGoldActivity.class);
        // An amount that is not a whole number is refused with a message.
        ((EditText) exchange.findViewById(R.id.et_exchange_gold_diamond_amount)).setText("10.5");
        exchange.findViewById(R.id.btn_exchange_gold_confirm).performClick();
        // The input 10.5 is refused locally with a toast, and no confirm dialog is opened for it.
        assertEquals("兑换数量须为10的倍数", ShadowToast.getTextOfLatestToast());
        ((EditText) exchange.findViewById(R.id.et_exchange_gold_diamond_amount)).setText("10");
        exchange.findViewById(R.id.btn_exchange_gold_confirm).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> server.module(WalletApi.class).gold(uid) == 10);
        // 608 minus 10 exchanged leaves 598 diamonds, and the user's gold goes from 0 to 10.
        assertEquals(598, server.module(WalletApi.class).diamonds(uid), 0);

        // 提现: bind a bank card with the code sent to my phone, then withdraw the first amount.
        shadowOf(Looper.getMainLooper()).idle();
        income.findViewById(R.id.tv_withdraw).performClick();
        WithdrawActivity withdraw = open(WithdrawActivity.class);
        RecyclerView amounts = withdraw.findViewById(R.id.recyclerView);
        // The amount options come from the server, so the test waits for their rows before picking
        // one.
        await(() -> amounts.getChildCount() > 0);
        waitOutClickGuards();
        withdraw.findViewById(R.id.fl_binder).performClick();
        // The bind dialog is shown asynchronously, and its form fields exist only once its view
        // does.
        await(() -> withdraw.getSupportFragmentManager().findFragmentByTag("BindBankCardDialog") != null
                && withdraw.getSupportFragmentManager().findFragmentByTag("BindBankCardDialog").getView() != null);
        DialogFragment bind = (DialogFragment) withdraw.getSupportFragmentManager().findFragmentByTag("BindBankCardDialog");
        View form = bind.getView();
        ((EditText) form.findViewById(R.id.et_bank_account)).setText("6222021234567890");
        ((EditText) form.findViewById(R.id.et_name)).setText("张三");
        waitOutClickGuards();
        // Opens the bank picker; its submit view is found by tag in the bind dialog's window.
        form.findViewById(R.id.tv_bank_name).performClick();
        bind.getDialog().getWindow().getDecorView().findViewWithTag("submit").performClick();
        waitOutClickGuards();
        form.findViewById(R.id.tv_get_code).performClick();
        // The code is read back from the server's record for this phone rather than typed in by
        // hand.
        await(() -> server.module(AccountApi.class).lastCode("13900000441") != null);
        ((EditText) form.findViewById(R.id.et_code)).setText(server.module(AccountApi.class).lastCode("13900000441"));
        waitOutClickGuards();
        form.findViewById(R.id.tv_confirm).performClick();
        // After binding, the screen shows the card with only its first and last four digits.
        await(() -> "6222 **** **** 7890".equals(((TextView) withdraw.findViewById(R.id.tv_bank_code)).getText().toString()));
        amounts.getChildAt(0).performClick();
        withdraw.findViewById(R.id.btn_withdraw).performClick();
        // 598 minus the first amount leaves 498, so the first option withdraws 100 diamonds.
        await(() -> server.module(WalletApi.class).diamonds(uid) == 498);
        waitFor(withdraw.getWindow().getDecorView(), "498.00");
    }

    @Test
    public void activitiesListOpensAnEventPage() throws Exception {
        logIn("13900000471");
        Recorder form = new Recorder();
        ActCreatePromotionPresenter create = new ActCreatePromotionPresenter();
        create.attachMvpView(form.view(IActCreatePromotionView.class));
        // Creates one event as the signed-in user through the presenter, so the list below has
        // exactly that row.
        create.postAddAction("周末桌游", "1", "聚会", "5", "0", "0", "图书馆", "0", "1", "", "", "0", "", "", "", "", "",
                "", "小王", "13800000000", "带上桌游", server.url() + "/poster.png");
        // Waits for the presenter's success callback before the list is opened.
        form.expect("requestAddActionSuccessView");

        // The home tab's entry opens the list.
        open(MainActivity.class, MainActivity::launch).findViewById(R.id.tv_home_activities).performClick();
        ShowActivitiesActivity list = open(ShowActivitiesActivity.class);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // Only the event created above is listed.
        await(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
        // The row opens the common web page at the event page URL, which begins with the server's
        // action page.
        assertTrue(started(CommonWebViewActivity.class).getStringExtra("url").startsWith(server.url() + "/action/page?actionId="));
    }

    @Test
    public void meTabOpensTheRealNamePage() throws Exception {
        logIn("13900000472");
        // launchAtTab opens the main screen on the tab at index 4, where the real-name row lives.
        MainActivity main = open(MainActivity.class, host -> MainActivity.launchAtTab(host, 4));
        await(() -> main.findViewById(R.id.ll_my_authentication) != null);
        tap(main.findViewById(R.id.ll_my_authentication));
        // Builds the web screen from the intent that the tap started, so the page it loads can be
        // read.
        Activity page = Robolectric.buildActivity(CommonWebViewActivity.class, started(CommonWebViewActivity.class)).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // The WebView is the second child of the content root, and it must have loaded the
        // real-name verification URL.
        assertEquals(WebUrl.getVerifiedRealName(), shadowOf((WebView) root.getChildAt(1)).getLastLoadedUrl());
    }

    /** The real-name verification's code goes to the signed-in user's phone. */
    @Test
    public void aVerificationCodeIsSentToTheSignedInUsersPhone() throws Exception {
        logIn("13900000473");
        Recorder view = new Recorder();
        VerifyPresenter presenter = new VerifyPresenter();
        presenter.attachMvpView(view.view(VerifyView.class));
        // The presenter asks the server for a code without taking a phone number, so the server
        // must use the signed-in user's.
        presenter.requestVerifyCode();
        view.expect("showVerifySent");
        assertTrue(server.module(AccountApi.class).lastCode("13900000473") != null);
    }

    @Test
    public void theMainScreenGivesANewUserItsRedPacketWhichTheWalletHolds() throws Exception {
        logIn("13900000411");
        Robolectric.buildActivity(MainActivity.class).setup();
        // The red packet dialog is started by the main screen as soon as it is set up for a new
        // user.
        RedPacketDialog packet = open(RedPacketDialog.class);
        // The dialog shows 8.8, and the wallet later shows the same gift as 88.00.
        assertEquals("8.8", ((TextView) packet.findViewById(R.id.tv_red_money)).getText().toString());
        packet.findViewById(R.id.tv_look).performClick();
        // The look button closes the dialog and starts the wallet.
        assertTrue(packet.isFinishing());
        waitFor(open(WalletActivity.class).getWindow().getDecorView(), "88.00");
    }

    @Test
    public void aNewUserIsRecommendedTheOwnerOfTheBusiestRoom() throws Exception {
        long ann = userNamed("13900000412", "Ann");
        AVRoomActivityTest.MyRoom room = client(new AVRoomActivityTest.MyRoom());
        // Reopening Ann's room makes it the busiest room, and the room client waits until it is
        // open.
        CoreManager.getCore(IRoomCore.class).reopenRoom(ann, 3);
        await(() -> room.opened != null);
        logIn("13900000413");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The new-user fragment comes after the main screen is set up, so the test waits for its
        // view.
        await(() -> main.getSupportFragmentManager().findFragmentByTag("new_user") != null
                && main.getSupportFragmentManager().findFragmentByTag("new_user").getView() != null);
        View recommend = main.getSupportFragmentManager().findFragmentByTag("new_user").getView();
        assertNotNull(withText(recommend, "Ann的房间"));
        withText(recommend, "去看看").performClick();
        // The recommendation opens the profile of the room's owner, Ann.
        assertEquals(ann, started(UserInfoActivity.class).getLongExtra("userId", 0));
        // Leaves the room and drops the shared socket so later tests do not start with this room's
        // connection.
        new AvRoomModel().exitRoom(null);
        ReUsedSocketManager.get().disconnect();
    }
}
