package com.talvevex.twxq.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelridor.erban.databinding.UserLevelInfoBinding;
import com.pelridor.xchat_core.SignedInServerTest;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.bean.RankingInfo;
import com.pelridor.xchat_core.bean.UserLevelInfo;
import com.pelridor.xchat_core.gift.IGiftCore;
import com.pelridor.xchat_core.user.bean.AttentionInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.talvevex.home.presenter.AttentionPresenter;
import com.talvevex.home.presenter.AttentionView;
import com.talvevex.twxq.R;
import com.talvevex.twxq.ranking.RankingPresenter;
import com.talvevex.twxq.ranking.RankingView;
import com.talvevex.twxq.room.AVRoomActivity;
import com.talvevex.twxq.ui.home.view.HomeAttentionView;
import com.talvevex.twxq.ui.message.activity.AttentionListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.List;

import server.GiftApi;

/**
 * The home page's followed users with the follow button (no screen of the app holds them: the view
 * stands in a plain activity, the presenter reports to a recorder), and the rankings with the level
 * rules.
 */
public class HomeJobsTest extends SignedInServerTest {

    private final Recorder view = new Recorder();

    @Test
    public void followedUserShowsOnTheHomePageAndOpensHisRoom() throws Exception {
        long followed = logIn("13800000101");
        post(UriProvider.updateUserInfo(), "nick", "小关", "gender", "2");
        logIn("13800000102");
        AttentionPresenter presenter = new AttentionPresenter();
        presenter.attachMvpView(view.view(AttentionView.class));
        presenter.followUser(String.valueOf(followed), 4);
        assertEquals(4, (int) view.expect("onFollowSuccess"));
        presenter.loadAttentionList(1, 6);
        ServiceResult<List<AttentionInfo>> following = view.expect("showAttentionList");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        HomeAttentionView attention = new HomeAttentionView(host);
        host.setContentView(attention);
        attention.setListData(following.getData());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View row = ((RecyclerView) attention.findViewById(R.id.rv_home_attention_room)).getChildAt(0);
        assertEquals("小关", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        row.performClick();
        Intent room = shadowOf(host).getNextStartedActivity();
        assertEquals(AVRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(followed, room.getLongExtra("ROOM_UID", 0));
        attention.findViewById(R.id.showAllAttention).performClick();
        assertEquals(AttentionListActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void charmRankingAndLevelRules() throws Exception {
        long receiver = logIn("13800000111");
        logIn("13800000112");
        topUp(2);
        CoreManager.getCore(IGiftCore.class).sendRoomGift(2, receiver, 0, 3, 20, 2);
        await(() -> !server.module(GiftApi.class).records().isEmpty());
        RankingPresenter presenter = new RankingPresenter();
        presenter.attachMvpView(view.view(RankingView.class));
        presenter.loadRanking(2, 1);
        List<RankingInfo> charm = view.expect("showRanking");
        assertEquals(1, charm.size());
        assertEquals(receiver, charm.get(0).getUid());
        presenter.loadUserLevel(String.valueOf(receiver));
        UserLevelInfo level = view.expect("showUserLevel");
        assertEquals(receiver, level.getUid());

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UserLevelInfoBinding rules = DataBindingUtil.inflate(LayoutInflater.from(host), R.layout.fragment_grade_rule, null, false);
        rules.setUserLevelInfo(level);
        rules.setSelected(true);
        rules.executePendingBindings();
        assertEquals(1, count(rules.getRoot(), host.getString(R.string.charm_info)));
        rules.setSelected(false);
        rules.executePendingBindings();
        assertEquals(1, count(rules.getRoot(), host.getString(R.string.gold_info)));
    }

    private static int count(View view, String text) {
        int found = view instanceof TextView && text.equals(((TextView) view).getText().toString()) ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found += count(((ViewGroup) view).getChildAt(i), text);
            }
        }
        return found;
    }
}
