package com.talvevex.twxq.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.rollviewpager.RollPagerView;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.gift.IGiftCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.talvevex.twxq.R;
import com.talvevex.twxq.ScreenTest;
import com.talvevex.twxq.ranking.GradeRuleActivity;
import com.talvevex.twxq.room.AVRoomActivity;
import com.talvevex.twxq.ui.MainActivity;
import com.talvevex.twxq.ui.home.fragment.HotRoomFragment;
import com.talvevex.twxq.ui.message.activity.AttentionListActivity;
import com.talvevex.twxq.ui.web.CommonWebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import server.AppServer;
import server.GiftApi;
import server.HomeApi;

/** The home tab of the main screen: its room lists, the users I follow, the rankings with the level rules. */
public class HomeJobsTest extends ScreenTest {

    /** The row (a card) of the list of page (a fragment of the home tab's pager) that shows text, waiting for it. */
    private View card(Fragment page, String text) throws Exception {
        View[] row = new View[1];
        await(() -> {
            RecyclerView list = laidOut(page.getView().findViewById(R.id.rv_base_list));
            for (int i = 0; i < list.getChildCount(); i++) {
                row[0] = withText(list.getChildAt(i), text) != null ? list.getChildAt(i) : row[0];
            }
            return row[0] != null;
        });
        return row[0];
    }

    @Test
    public void homeListsOpenRoomsByCategoryAndEntersOne() throws Exception {
        logIn("13800000091");
        post(UriProvider.updateUserInfo(), "nick", "小新");
        post(UriProvider.openRoom(), "type", "3");
        long tagged = logIn("13800000092");
        post(UriProvider.updateUserInfo(), "nick", "小交");
        post(UriProvider.openRoom(), "type", "3");
        post(UriProvider.updateRoomInfo(), "roomTag", "交友", "tagId", "3");
        logIn("13800000094");
        post(UriProvider.openRoom(), "type", "3");
        post(UriProvider.updateRoomInfo(), "roomTag", "聊天", "tagId", "4");
        server.module(HomeApi.class).addBanner("活动", "", 3, "http://event.example/");
        logIn("13800000093");

        Fragment home = main(0).getSupportFragmentManager().findFragmentByTag("HomeFragment");
        // The hot rooms, each card with its room's tag (a new room's is 新秀); a tab per category.
        Fragment hot = home.getChildFragmentManager().getFragments().get(0);
        assertEquals("新秀", ((TextView) card(hot, "小新的房间").findViewById(R.id.tv_label_label)).getText().toString());
        assertEquals("交友", ((TextView) card(hot, "小交的房间").findViewById(R.id.tv_label_label)).getText().toString());
        View tabs = home.getView().findViewById(R.id.mi_home_tab);
        await(() -> withText(tabs, "交友") != null);
        withText(tabs, "交友").performClick();
        settle();
        Fragment category = home.getChildFragmentManager().getFragments().get(1);
        card(category, "小交的房间").performClick();
        assertEquals(tagged, started(AVRoomActivity.class).getLongExtra("ROOM_UID", 0));
        // The header's banner, tapped on a category tab two away from the hot one, opens its page.
        withText(tabs, "聊天").performClick();
        waitOutClickGuards();
        ((RollPagerView) home.getView().findViewById(R.id.top_banner)).getViewPager().getChildAt(0).performClick();
        assertEquals("http://event.example/", started(CommonWebViewActivity.class).getStringExtra("url"));
    }

    @Test
    public void hotRoomsPageOnAfterReturningFromARoom() throws Exception {
        // 21 open rooms: a full first page and one room on the second.
        for (int i = 10; i <= 30; i++) {
            logIn("138000012" + i);
            post(UriProvider.openRoom(), "type", "3");
        }
        logIn("13800000131");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewGroup) main.get().findViewById(R.id.main_tab_layout)).getChildAt(0).performClick();
        settle();
        Fragment home = main.get().getSupportFragmentManager().findFragmentByTag("HomeFragment");
        HotRoomFragment hot = (HotRoomFragment) home.getChildFragmentManager().getFragments().get(0);
        await(() -> hot.adapter.getData().size() == 20);
        laidOut(hot.recyclerView).scrollBy(0, 100000);
        await(() -> hot.adapter.getData().size() == 21);
        // A room opened from the list and left again: the list starts over at its first page.
        hot.recyclerView.getChildAt(0).performClick();
        started(AVRoomActivity.class);
        main.pause().stop();
        main.restart().resume();
        await(() -> hot.adapter.getData().size() == 20);
        // A later page that fails ends its load-more, and the next one asks for that page again.
        server.route("/home/hot", request -> {
            throw new AppServer.ApiException(500, "服务器繁忙");
        });
        hot.recyclerView.scrollToPosition(0);
        laidOut(hot.recyclerView).scrollBy(0, 100000);
        assertTrue(hot.refreshLayout.isLoading());
        await(() -> !hot.refreshLayout.isLoading());
        assertEquals(1, hot.pageIndex);
    }

    @Test
    public void followedUserShowsOnTheHomePageAndOpensHisRoom() throws Exception {
        long followed = logIn("13800000101");
        post(UriProvider.updateUserInfo(), "nick", "小关", "gender", "2");
        logIn("13800000102");
        post(UriProvider.praise(), "likedUid", String.valueOf(followed), "type", "1");

        MainActivity main = main(0);
        RecyclerView rows = main.findViewById(R.id.rv_home_attention_room);
        await(() -> laidOut(rows).getChildCount() == 1);
        View row = rows.getChildAt(0);
        assertEquals("小关", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        row.performClick();
        assertEquals(followed, started(AVRoomActivity.class).getLongExtra("ROOM_UID", 0));
        main.findViewById(R.id.showAllAttention).performClick();
        started(AttentionListActivity.class);
    }

    @Test
    public void rankingsAndLevelRulesFromTheHomePage() throws Exception {
        long receiver = logIn("13800000111");
        post(UriProvider.updateUserInfo(), "nick", "小魅");
        logIn("13800000112");
        post(UriProvider.updateUserInfo(), "nick", "小富");
        topUp(2);
        CoreManager.getCore(IGiftCore.class).sendRoomGift(2, receiver, 0, 3, 20, 2);
        await(() -> !server.module(GiftApi.class).records().isEmpty());
        logIn("13800000111");

        main(0).findViewById(R.id.tv_home_ranking).performClick();
        GradeRuleActivity ranking = open(GradeRuleActivity.class);
        View page = ranking.getWindow().getDecorView();
        // The wealth ranking first: the sender; my wealth level is 0.
        RecyclerView rows = ranking.findViewById(R.id.recycler_view);
        await(() -> rows.getChildCount() == 1 && withText(rows, "1  小富") != null);
        waitFor(page, ranking.getString(R.string.gold_info));
        waitFor(page, "再得10财富值升到Lv.1");
        // The charm side: the 60 gold received make charm level 2 (level n takes 10·n² points).
        withText(page, "魅力榜").performClick();
        await(() -> withText(rows, "1  小魅") != null);
        waitFor(page, ranking.getString(R.string.charm_info));
        waitFor(page, "再得30魅力值升到Lv.3");
        assertEquals(1, rows.getChildCount());
    }
}
