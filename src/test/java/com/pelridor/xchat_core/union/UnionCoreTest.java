/*
 * Tests unions through screens and presenters. One user creates a union through IUnionCore.
 * Another finds it from the Me tab's union list and applies. The president approves the
 * application directly against the test server, and the member list then shows both users. A
 * shared UnionInfoPresenter is attached to a Recorder view in an instance initializer, so each
 * view call it makes can be awaited with expect by method name. create registers a Screen for the
 * create callbacks and, on success, reads the new union's id from getUnionInfo.
 */
package com.pelridor.xchat_core.union;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.pelridor.xchat_core.union.bean.MemberListBean;
import com.pelridor.xchat_core.union.bean.UnionListBean;
import com.pelridor.xchat_core.union.presenter.UnionInfoPresenter;
import com.pelridor.xchat_core.union.presenter.UnionMemberPresenter;
import com.pelridor.xchat_core.union.view.IUnionInfoView;
import com.pelridor.xchat_core.union.view.IUnionMemberView;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.talvevex.twxq.R;
import com.talvevex.twxq.ScreenTest;
import com.talvevex.twxq.ui.union.UnionInfoActivity;
import com.talvevex.twxq.ui.union.UnionSortActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Unions: one created through IUnionCore is joined from the Me tab's unions; the refusals of UnionInfoPresenter. */
public class UnionCoreTest extends ScreenTest {

    /**
     * Only the first event is read, so each create registers a new Screen.
     */
    public static class Screen {
        final List<String> events = new ArrayList<>();

        @CoreEvent(coreClientClass = IUnionClient.class)
        public void onCreateUnionSucceed() {
            events.add("created");
        }

        @CoreEvent(coreClientClass = IUnionClient.class)
        public void onCreateUnionFail() {
            events.add("failed");
        }
    }

    private final Recorder info = new Recorder();
    private final UnionInfoPresenter unions = new UnionInfoPresenter();

    {
        // Runs when JUnit constructs the test instance, before each test, so the presenter already
        // has a view when a test calls it.
        unions.attachMvpView(info.view(IUnionInfoView.class));
    }

    /** Creates a union as the signed-in user; returns its id, or null when refused. */
    private String create(String name) throws Exception {
        Screen screen = client(new Screen());
        CoreManager.getCore(IUnionCore.class).createUnion("logo.png", name, "一起玩");
        await(() -> !screen.events.isEmpty());
        // A refused create returns null without asking for union info.
        if (!screen.events.get(0).equals("created")) {
            return null;
        }
        unions.getUnionInfo();
        // The family id comes from the view's success call and is turned into a string, the form
        // the join and member calls take.
        return String.valueOf(info.<UnionListBean.FamilyListBean>expect("requestGetUnionInfoSucceedView").getFamilyId());
    }

    @Test
    public void joinAUnionFromTheMeTab() throws Exception {
        long president = logIn("13900000031");
        String unionId = create("星河公会");
        long member = logIn("13900000032");
        // Tab 4's my-union entry leads to UnionSortActivity, where the row showing the union's
        // name is waited for and clicked.
        onTab(4, R.id.ll_my_union).performClick();
        View sorted = open(UnionSortActivity.class).getWindow().getDecorView();
        row(waitFor(sorted, "星河公会")).performClick();
        View join = open(UnionInfoActivity.class).findViewById(R.id.tv_join);
        // Clicked only once the join button is visible.
        await(() -> join.getVisibility() == View.VISIBLE);
        join.performClick();

        // The president's review has no screen: straight to the server.
        logIn("13900000031");
        // The application can arrive later, so the list is polled until it has an entry. That
        // first entry's id is then approved with status 1.
        await(() -> !post(server.url() + "/union/apply/list", "familyId", unionId).getJsonList("data").isEmpty());
        String applyId = post(server.url() + "/union/apply/list", "familyId", unionId).getJsonList("data").get(0).getString("id");
        post(server.url() + "/union/apply/review", "familyId", unionId, "applyId", applyId, "status", "1");

        Recorder list = new Recorder();
        UnionMemberPresenter members = new UnionMemberPresenter();
        members.attachMvpView(list.view(IUnionMemberView.class));
        members.getUnionMemberList(unionId, "0", "20");
        List<MemberListBean> shown = list.expect("requestUnionMemberSucceedView");
        // The president comes first in the list, then the new member.
        assertEquals(2, shown.size());
        assertEquals(president, shown.get(0).getUid());
        assertEquals(member, shown.get(1).getUid());
    }

    @Test
    public void refusalsReachTheViews() throws Exception {
        logIn("13900000031");
        String unionId = create("星河公会");
        logIn("13900000032");
        unions.getUnionInfo();
        // A user who is in no union gets the 4201 view call.
        info.expect("requestGetUnionInfo4201View");
        // A second union with the same name is refused, so create returns null.
        assertEquals(null, create("星河公会"));
        unions.joinUnion(unionId);
        info.expect("requestPostJoinUnionSucceedView");
        // A second application to the same union fails with one message. An application to id 1
        // fails with another.
        unions.joinUnion(unionId);
        assertEquals("已申请，请等待审核", info.expect("requestPostJoinUnionFailView"));
        unions.joinUnion("1");
        assertEquals("公会不存在", info.expect("requestPostJoinUnionFailView"));
    }
}
