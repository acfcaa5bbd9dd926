/*
 * Exercises dress-up buying and wearing in two ways. The first test goes through the real screens:
 * from the Me tab into the mall, buy the first headwear, then put it on from the owned list. It
 * checks the toasts on screen and the wallet and mall modules on the server. The second test calls
 * GiftPresenter directly against a recording view, in an order that walks through each refusal and
 * the one success between them.
 */
package com.talvevex.twxq.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talvevex.twxq.R;
import com.talvevex.twxq.ScreenTest;
import com.talvevex.twxq.base.adapter.FragmentListAdapter;
import com.talvevex.twxq.ui.me.shopping.activity.DressUpMallActivity;
import com.talvevex.twxq.ui.me.shopping.activity.ShoppingMallActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.MallApi;
import server.WalletApi;

/** The dress-up centre from the Me tab: buying and putting on; the refusals of GiftPresenter (its equipDressUp buys, its purchaseDressUp puts on). */
public class GiftPresenterTest extends ScreenTest {

    /**
     * Passed as the first argument of both presenter calls and as the slot asked of the mall
     * module's inUse.
     */
    private static final int HEADWEAR = 0;
    /**
     * Second argument of equipDressUp; with it, a call before any top-up is refused for lack of
     * gold.
     */
    private static final int BUY = 1;

    /**
     * Hands out a DressUpView whose calls the tests read back through expect, by method name.
     */
    private final Recorder view = new Recorder();
    private final GiftPresenter presenter = new GiftPresenter();

    {
        // Runs in the instance initializer, and JUnit builds a new instance per test, so each test
        // gets its own presenter bound to its own recording view.
        presenter.attachMvpView(view.view(DressUpView.class));
    }

    /** The view of one of the screen's dress-up pages. */
    private static View dressUps(Activity screen, int page) {
        // The pager's adapter is a FragmentListAdapter; getItem(page) gives that page's fragment,
        // and its view is what the list and action buttons are looked up in.
        ViewPager pager = screen.findViewById(R.id.vp_dress_content);
        return ((FragmentListAdapter) pager.getAdapter()).getItem(page).getView();
    }

    /** Taps the list's first item, then one of its actions. */
    private void selectFirstAnd(View page, int action) throws Exception {
        RecyclerView list = page.findViewById(R.id.rv_base_list);
        // The list fills from a server reply, so the tap waits until at least one row is attached.
        await(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        // The action button is looked up on the whole page, not on the tapped row.
        page.findViewById(action).performClick();
    }

    @Test
    public void buyAHeadwearInTheDressUpCentreAndPutItOn() throws Exception {
        long uid = logIn("13900000061");
        topUp(2);
        onTab(4, R.id.llt_mall).performClick();
        ShoppingMallActivity mall = open(ShoppingMallActivity.class);
        withText(mall.findViewById(R.id.mi_dress_type), "头饰").performClick();
        settle();
        selectFirstAnd(dressUps(mall, 1), R.id.tv_dress_up_right_action);
        // The purchase first asks for confirmation in a dialog; tapping its 确定 sends the request.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        await(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));
        // Checked on the server's wallet rather than on screen, to show gold was actually taken.
        assertTrue(server.module(WalletApi.class).gold(uid) < 300);

        // My dress-up: the bought headwear, put on.
        mall.findViewById(R.id.iv_my_dress).performClick();
        Activity mine = open(DressUpMallActivity.class);
        // Page 0 of the owned dress-up screen holds the headwear just bought; the left action puts
        // it on.
        selectFirstAnd(dressUps(mine, 0), R.id.tv_dress_up_left_action);
        await(() -> "使用成功".equals(ShadowToast.getTextOfLatestToast()));
        // A positive value for the headwear slot shows the server recorded the item as worn.
        assertTrue(server.module(MallApi.class).inUse(uid, HEADWEAR) > 0);
    }

    @Test
    public void refusalsReachTheView() throws Exception {
        logIn("13900000061");
        presenter.equipDressUp(HEADWEAR, BUY, 1);
        assertEquals("金币不足", view.expect("showError"));
        // Putting on an item not yet owned is refused through showPurchaseError, not showError.
        presenter.purchaseDressUp(HEADWEAR, 1);
        assertEquals("未拥有该装扮或已过期", view.expect("showPurchaseError"));
        topUp(2);
        presenter.equipDressUp(HEADWEAR, BUY, 1);
        // After the top-up the same call succeeds, so the identical call that follows meets an
        // owned item and gets the renewal message.
        view.expect("onEquipped");
        presenter.equipDressUp(HEADWEAR, BUY, 1);
        assertEquals("已拥有该装扮，可续费", view.expect("showError"));
    }
}
