/*
 * Covers daily sign-in and task rewards in two ways. The first test goes through the task centre
 * screen, reached from the Me tab: it signs in for the first day, claims the phone-binding task,
 * checks the coin balance and opens the rules dialog. The second test calls SignPresenter directly
 * against a recording view, to see which claims succeed and which toast texts the refusals send.
 */
package com.talvevex.twxq.presenter.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talvevex.twxq.R;
import com.talvevex.twxq.ScreenTest;
import com.talvevex.twxq.ui.sign.TaskCenterActivity;
import com.talvevex.twxq.ui.sign.view.TaskCenterView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The task centre from the Me tab: a day signed in, a task's reward claimed, the rules; refused claims. */
public class SignPresenterTest extends ScreenTest {

    /**
     * Reward ids passed to claimSignReward; the tests use FIRST_DAY + 1 as the following day's
     * sign-in.
     */
    private static final int FIRST_DAY = 101;
    private static final int BIND_PHONE = 4;
    private static final int UPLOAD_AVATAR = 1;

    private final Recorder view = new Recorder();
    private final SignPresenter presenter = new SignPresenter();

    {
        // JUnit builds a new instance per test, so this gives each test a fresh presenter on a
        // fresh recording view.
        presenter.attachMvpView(view.view(TaskCenterView.class));
    }

    /** The row of list that shows text, laid out. */
    private static View row(RecyclerView list, String text) {
        // A layout pass first, so the list's rows are attached; only attached children are
        // searched, so a row off the list's visible area is not found and null comes back.
        laidOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void signInForADayAndClaimATask() throws Exception {
        logIn("13900000051");
        tap(main(4).findViewById(R.id.iv_task));
        TaskCenterActivity center = open(TaskCenterActivity.class);
        // Today's day of the strip signs in; the sign-in dialog tells it.
        RecyclerView days = center.findViewById(R.id.headView).findViewById(R.id.recycler_view);
        // The day strip fills from the server, so the first day's row is awaited before the tap.
        await(() -> row(days, "第1天") != null);
        row(days, "第1天").performClick();
        await(() -> center.getSupportFragmentManager().findFragmentByTag("SignInDialog") != null);
        // waitFor polls the header until the consecutive-days text appears.
        waitFor(center.findViewById(R.id.headView), "已连续签到1天");
        // A done task's reward is claimed from its row; the balance shows the 10 + 20 点点币.
        RecyclerView newTasks = center.findViewById(R.id.rv_task_new);
        // The phone-binding task can be claimed at once for this user, as the presenter test's
        // successful BIND_PHONE claim also shows.
        row(newTasks, "绑定手机号").findViewById(R.id.tv_task_list_btn).performClick();
        await(() -> ShadowToast.showedToast("领取成功"));
        waitFor(center.findViewById(R.id.tv_dian_dian_coin_value), "30");
        center.findViewById(R.id.tv_task_center_rule).performClick();
        // The rule dialog is committed through the fragment manager, so the looper is settled
        // before looking up its tag.
        settle();
        assertTrue(center.getSupportFragmentManager().findFragmentByTag("RuleDialog") != null);
    }

    @Test
    public void refusedClaimsShowAsToasts() throws Exception {
        logIn("13900000051");
        presenter.claimSignReward(FIRST_DAY);
        view.expect("showSignInDays");
        // A second sign-in on the same day is refused.
        presenter.claimSignReward(FIRST_DAY + 1);
        assertEquals("今天已经签到过了", view.expect("showToast"));
        // A task not yet done is refused as unfinished.
        presenter.claimSignReward(UPLOAD_AVATAR);
        assertEquals("任务还没有完成", view.expect("showToast"));
        // The first claim of a done task succeeds and refreshes the sign-in days; the repeat is
        // refused as already claimed.
        presenter.claimSignReward(BIND_PHONE);
        view.expect("showSignInDays");
        presenter.claimSignReward(BIND_PHONE);
        assertEquals("奖励已领取", view.expect("showToast"));
    }
}
