package com.talvevex.twxq.presenter.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelridor.xchat_core.SignedInServerTest;
import com.pelridor.xchat_core.mengcoin.MengCoinBean;
import com.pelridor.xchat_core.mengcoin.MengCoinTaskBean;
import com.pelridor.xchat_core.pay.IPayCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.talvevex.twxq.ui.sign.view.TaskCenterView;

import org.junit.Test;

/** The task centre: SignPresenter signs a day in and claims a task's reward. */
public class SignPresenterTest extends SignedInServerTest {

    private static final int FIRST_DAY = 101;
    private static final int BIND_PHONE = 4;
    private static final int UPLOAD_AVATAR = 1;

    private final Recorder view = new Recorder();
    private final SignPresenter presenter = new SignPresenter();

    {
        presenter.attachMvpView(view.view(TaskCenterView.class));
    }

    @Test
    public void signInForADayAndClaimATask() throws Exception {
        logIn("13900000051");
        presenter.loadSignTask();
        MengCoinTaskBean tasks = view.expect("showTaskResult");
        assertEquals(FIRST_DAY, tasks.getSignInList().get(0).getMissionId());
        assertEquals(2, tasks.getSignInList().get(0).getMissionStatus());

        presenter.claimSignReward(FIRST_DAY);
        assertEquals(FIRST_DAY, (int) view.expect("showSignInDays"));
        presenter.claimSignReward(BIND_PHONE);
        view.expect("showSignInDays");
        IPayCore pay = CoreManager.getCore(IPayCore.class);
        await(() -> pay.getDianDianCoinInfo() != null && pay.getDianDianCoinInfo().getMcoinNum() == 30);

        presenter.loadSignTask();
        tasks = view.expect("showTaskResult");
        assertTrue(tasks.isTodaySignIn());
        assertEquals(3, tasks.getSignInList().get(0).getMissionStatus());
        for (MengCoinBean task : tasks.getNewTaskList()) {
            if (task.getMissionId() == BIND_PHONE) {
                assertEquals(3, task.getMissionStatus());
            }
        }
    }

    @Test
    public void refusedClaimsShowAsToasts() throws Exception {
        logIn("13900000051");
        presenter.claimSignReward(FIRST_DAY);
        view.expect("showSignInDays");
        presenter.claimSignReward(FIRST_DAY + 1);
        assertEquals("今天已经签到过了", view.expect("showToast"));
        presenter.claimSignReward(UPLOAD_AVATAR);
        assertEquals("任务还没有完成", view.expect("showToast"));
        presenter.claimSignReward(BIND_PHONE);
        view.expect("showSignInDays");
        presenter.claimSignReward(BIND_PHONE);
        assertEquals("奖励已领取", view.expect("showToast"));
    }
}
