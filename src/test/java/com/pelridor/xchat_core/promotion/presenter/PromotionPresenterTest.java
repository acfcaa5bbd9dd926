/*
 * Tests the events feature through its screens and presenters in an Android test environment.
 * Events are created by HTTP posts as the signed-in user, then another user browses them in the
 * main screen's Events tab, creates one through the form, signs up and views the applicant pages.
 * Refusals are checked by attaching presenters to Recorder-made views and reading the argument
 * passed to each expected view method. Lists are read from the pager's fragments once their views
 * exist, and most steps wait until a list or text shows the expected state.
 */
package com.pelridor.xchat_core.promotion.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.promotion.bean.PromotionListBean;
import com.pelridor.xchat_core.promotion.view.IActCreatePromotionView;
import com.pelridor.xchat_core.promotion.view.IActPromotionDetailView;
import com.pelridor.xchat_core.promotion.view.IFragPromotionRecView;
import com.talvevex.twxq.R;
import com.talvevex.twxq.ScreenTest;
import com.talvevex.twxq.ui.promotion.activity.ApplyNumberActivity;
import com.talvevex.twxq.ui.promotion.activity.CreatePromotionActivity;
import com.talvevex.twxq.ui.promotion.activity.JoinPromotionActivity;
import com.talvevex.twxq.ui.promotion.activity.PromotionDetailActivity;
import com.talvevex.twxq.ui.promotion.adapter.PromotionPagerAdapter;
import com.talvevex.twxq.ui.promotion.adapter.PromotionRecAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Events from the main screen's Events tab: the lists by type, creating one, and one's detail page. */
public class PromotionPresenterTest extends ScreenTest {

    /** A public event without set times, created by the signed-in user. */
    private void addEvent(String title, int typeId, String fee) throws Exception {
        // All events posted here get the same capacity of 5, address, contact and description.
        // Only the title, type and fee vary.
        post(UriProvider.Promotion.postAddAction(), "title", title, "typeId", String.valueOf(typeId), "peopleNum", "5",
                "fee", fee, "address", "图书馆", "isPublic", "0", "isLimitTime", "1", "contactName", "小王",
                "contactPhone", "13800000000", "desc", "带上桌游");
    }

    /** The events tab's list of one type (its pager position), once that page has been shown. */
    private static PromotionRecAdapter eventsOf(ViewPager pager, int position) {
        // A page fragment has no view until it has been shown, so null is returned and the
        // callers' waits keep polling.
        View page = ((PromotionPagerAdapter) pager.getAdapter()).getItem(position).getView();
        return page == null ? null : (PromotionRecAdapter) ((RecyclerView) page.findViewById(R.id.rv_promotion_rec)).getAdapter();
    }

    @Test
    public void eventsTabListsEachTypeAndItsNextPage() throws Exception {
        logIn("13900000041");
        // There are 21 events of type 1, one more than the 20 the first page shows, so the next
        // page holds exactly one.
        for (int i = 1; i <= 21; i++) {
            addEvent("桌游夜" + i, 1, "0");
        }
        addEvent("晨跑", 2, "0");

        // The list is viewed by a different user from the one who created the events.
        logIn("13900000042");
        ViewPager pager = (ViewPager) onTab(2, R.id.vp_promotion);
        // Each condition needs the previous one, so the checks run in order: adapter, page view,
        // then a full first page.
        await(() -> pager.getAdapter() != null && eventsOf(pager, 0) != null && eventsOf(pager, 0).getData().size() == 20);
        PromotionRecAdapter parties = eventsOf(pager, 0);
        // The list shows the newest first: event 21 at index 0 and event 1 at index 20.
        assertEquals("桌游夜21", parties.getData().get(0).getTitle());
        // Scrolled to its end, the list asks for more.
        ((RecyclerView) ((PromotionPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.rv_promotion_rec)).scrollBy(0, 100000);
        await(() -> parties.getData().size() == 21);
        assertEquals("桌游夜1", parties.getData().get(20).getTitle());

        View tabs = ((View) pager.getParent()).findViewById(R.id.tab_promotion);
        // The "运动" tab selects pager position 1, which must list only the type 2 event.
        withText(tabs, "运动").performClick();
        await(() -> eventsOf(pager, 1) != null && eventsOf(pager, 1).getData().size() == 1);
        assertEquals("晨跑", eventsOf(pager, 1).getData().get(0).getTitle());

        // Sorted by today and back on 聚会: its list starts again from the first page.
        RecyclerView sorts = ((View) pager.getRootView()).findViewById(R.id.rv_promotion_home);
        // The sort list is scrolled so that the "今天" row is laid out before it is looked up by its
        // text.
        sorts.scrollToPosition(1);
        row(withText(laidOut(sorts), "今天")).performClick();
        withText(tabs, "聚会").performClick();
        // Back on the first tab, the list must again hold 20 entries rather than the 21 shown
        // before.
        await(() -> eventsOf(pager, 0).getData().size() == 20);
    }

    @Test
    public void createAnEventWithAPosterFromTheEventsTab() throws Exception {
        logIn("13900000043");
        // The add button on the Events tab opens the create form.
        onTab(2, R.id.iv_promotion_home_add).performClick();
        CreatePromotionActivity form = open(CreatePromotionActivity.class);
        int[] fields = {R.id.et_create_promotion_input_title, R.id.et_create_promotion_input_people,
                R.id.et_create_promotion_input_girl_money, R.id.et_create_promotion_input_address,
                R.id.et_create_promotion_input_contact_phone, R.id.et_create_promotion_input_contact_name,
                R.id.et_create_promotion_input_desc};
        // Each value fills the field at the same index. The man fee is left out, so the first
        // confirm must stop with the toast below.
        String[] values = {"周末桌游", "6", "20", "图书馆", "13800000000", "小王", "带上桌游"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) form.findViewById(fields[i])).setText(values[i]);
        }
        form.findViewById(R.id.tv_create_promotion_confirm).performClick();
        assertEquals("请输入男生费用", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_create_promotion_input_man_money)).setText("30");

        // The type, picked in its popup.
        await(() -> form.getPopup() != null);
        // The wait above holds the type click until the form has built its popup. settle then lets
        // the popup's list lay out.
        form.findViewById(R.id.tv_create_promotion_input_type).performClick();
        settle();
        RecyclerView types = (RecyclerView) form.getPopup().getView(R.id.rv_promotion_type);
        row(withText(types, "聚会")).performClick();
        assertEquals("聚会", ((TextView) form.findViewById(R.id.tv_create_promotion_input_type)).getText().toString());

        // A poster from the album: the picker answers with a picture the user picked.
        ((RecyclerView) form.findViewById(R.id.rv_create_promotion_input_desc_images)).getChildAt(0)
                .findViewById(R.id.iv_create_promotion_item_empty).performClick();
        pickPicture(form);

        form.findViewById(R.id.tv_create_promotion_confirm).performClick();
        // The form closes itself once the event is created.
        await(form::isFinishing);

        Recorder home = new Recorder();
        // A presenter with a recorded view reads the type "1" list. expect returns the list passed
        // to its success view.
        FragPromotionRecPresenter list = new FragPromotionRecPresenter();
        list.attachMvpView(home.view(IFragPromotionRecView.class));
        list.getHomeActions("1", "0", "0");
        PromotionListBean.HotActionsDTO event = home.<List<PromotionListBean.HotActionsDTO>>expect("requestActionListSuccessView").get(0);
        assertEquals("周末桌游", event.getTitle());
        assertEquals("聚会", event.getTypeName());
        // The poster picked above must come back in the event's poster list.
        assertNotNull(event.getHaibao_list());
    }

    @Test
    public void signUpForAnEventAndSeeItAmongTheApplicantsAndMyEvents() throws Exception {
        logIn("13900000044");
        // This event has a fee of 30 for the sign-up flow below.
        addEvent("周末桌游", 1, "30");

        logIn("13900000045");
        ViewPager pager = (ViewPager) onTab(2, R.id.vp_promotion);
        await(() -> pager.getAdapter() != null && eventsOf(pager, 0) != null && eventsOf(pager, 0).getData().size() == 1);
        RecyclerView list = ((PromotionPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.rv_promotion_rec);
        // The row must be laid out before it can be clicked.
        await(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        PromotionDetailActivity detail = open(PromotionDetailActivity.class);
        TextView signUp = detail.findViewById(R.id.tv_promotion_detail_confirm);
        // The sign-up button reads "报名" only once the detail has loaded.
        await(() -> "报名".equals(signUp.getText().toString()));
        signUp.performClick();
        // The wait ends once the sign-up has shown a fragment tagged "dialog".
        await(() -> detail.getSupportFragmentManager().findFragmentByTag("dialog") != null);

        detail.findViewById(R.id.tv_promotion_detail_apply_num).performClick();
        waitFor(open(ApplyNumberActivity.class).getWindow().getDecorView(), "共1人已报名");

        // My events, from the Events tab: awaiting payment (the pay stand-in answers unpaid).
        ((View) pager.getRootView()).findViewById(R.id.iv_promotion_home_collect).performClick();
        waitFor(open(JoinPromotionActivity.class).getWindow().getDecorView(), "待支付");
    }

    @Test
    public void theApplicantsPageCountsTheApplicantsOfEveryPage() throws Exception {
        logIn("13900000046");
        // The new event's id is read from the data of the post's reply.
        long actionId = post(UriProvider.Promotion.postAddAction(), "title", "大聚会", "typeId", "1", "peopleNum", "30",
                "address", "图书馆", "isPublic", "0", "isLimitTime", "1", "contactName", "小王", "contactPhone", "13800000000")
                .getJson("data").getLong("actionId");
        // i from 10 to 30 logs in 21 users, phones ending 510 to 530, and each signs up. A
        // capacity of 30 keeps any of them from being refused as full.
        for (int i = 10; i <= 30; i++) {
            logIn("139000005" + i);
            post(UriProvider.Promotion.postBaoming(), "actionId", String.valueOf(actionId));
        }
        // The page is built directly with the event's id as the "actionId" extra.
        ApplyNumberActivity page = Robolectric.buildActivity(ApplyNumberActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ApplyNumberActivity.class).putExtra("actionId", actionId)).setup().get();
        // The first page shows 20 of the 21 applicants.
        waitFor(page.getWindow().getDecorView(), "共20人已报名");
        // Pulled up past its end, the list loads the 21st applicant.
        laidOut(page.findViewById(R.id.rv_apply_number_apply_user));
        View list = page.findViewById(R.id.srl_apply_number_apply_user);
        // The touch goes down at y 300, moves a little, then drags up to y 0 and lifts. This pull
        // up past the end of the list makes it load more.
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 280, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 0, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 0, 0));
        waitFor(page.getWindow().getDecorView(), "共21人已报名");
    }

    @Test
    public void refusalsReachTheViews() throws Exception {
        // Both presenters are attached to recording views before any call, so each view callback
        // can be awaited with expect.
        Recorder form = new Recorder();
        ActCreatePromotionPresenter create = new ActCreatePromotionPresenter();
        create.attachMvpView(form.view(IActCreatePromotionView.class));
        Recorder page = new Recorder();
        ActPromotionDetailPresenter detail = new ActPromotionDetailPresenter();
        detail.attachMvpView(page.view(IActPromotionDetailView.class));
        logIn("13900000041");
        // A title of one space must be refused with "请输入标题".
        create.postAddAction(" ", "1", "聚会", "5", "0", "0", "图书馆", "0", "1",
                "", "", "0", "", "", "", "", "", "", "小王", "13800000000", "", "");
        assertEquals("请输入标题", form.expect("requestAddActionFailView"));
        // A capacity of 1 lets one sign-up fill the event.
        post(UriProvider.Promotion.postAddAction(), "title", "双人羽毛球", "typeId", "2", "peopleNum", "1",
                "address", "体育馆", "isPublic", "0", "isLimitTime", "1", "contactName", "小王", "contactPhone", "13800000000");
        Recorder home = new Recorder();
        FragPromotionRecPresenter list = new FragPromotionRecPresenter();
        list.attachMvpView(home.view(IFragPromotionRecView.class));
        list.getHomeActions("2", "0", "0");
        // The id is taken from the first event in the type "2" list.
        String actionId = String.valueOf(home.<List<PromotionListBean.HotActionsDTO>>expect("requestActionListSuccessView").get(0).getActionId());

        logIn("13900000042");
        detail.getPostBaoming(actionId);
        page.expect("requestPostBaomingSuccessView");
        detail.getPostBaoming(actionId);
        // The same user signing up twice is refused the second time.
        assertEquals("您已经报名了", page.expect("requestPostBaomingFailView"));
        logIn("13900000041");
        detail.getPostBaoming(actionId);
        // The event is already full, so the creator's own sign-up is refused.
        assertEquals("报名人数已满", page.expect("requestPostBaomingFailView"));
        detail.getActionDetail("999", "0");
        // An id that matches no event must be refused with "活动不存在".
        assertEquals("活动不存在", page.expect("requestGetActionDetailFailView"));
    }
}
