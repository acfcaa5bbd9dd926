package com.talvevex.twxq.ui.sign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.hncxco.library_ui.widget.AppToolBar;
import com.talvevex.twxq.R;
import com.talvevex.twxq.base.activity.BaseMvpActivity;
import com.talvevex.twxq.presenter.signin.SignPresenter;
import com.talvevex.twxq.ui.sign.adapter.MengCoinAdapter;
import com.talvevex.twxq.ui.sign.dialog.SignInDialog;
import com.talvevex.twxq.ui.sign.view.TaskCenterView;
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding;
import com.pelridor.erban.libcommon.util.CollectionUtils;
import com.pelridor.xchat_core.WebUrl;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.mengcoin.MengCoinBean;
import com.pelridor.xchat_core.mengcoin.MengCoinTaskBean;
import com.pelridor.xchat_core.pay.IPayCore;
import com.pelridor.xchat_core.pay.IPayCoreClient;
import com.pelridor.xchat_core.pay.bean.DianDianCoinInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import butterknife.ButterKnife;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * 任务中心
 * The 点点币 balance and the seven-day sign-in strip (a tap on today's day signs in), then the
 * new-user tasks and the daily tasks: a done task's reward is claimed from its row, any other task
 * leads to where it is done. After a sign-in the sign-in dialog shows what it gave.
 */
@PresenterBinding(SignPresenter.class)
public class TaskCenterActivity extends BaseMvpActivity<TaskCenterView, SignPresenter> implements TaskCenterView {

    AppToolBar mTitleBar;
    MengCoinHeadView headView;
    RecyclerView rvTaskNew;
    LinearLayout llNewTask;
    RecyclerView rvTaskDaily;
    LinearLayout llDailyTask;

    private MengCoinAdapter newTaskAdapter;
    private MengCoinAdapter dailyTaskAdapter;
    /**
     * The sign-in day being claimed, so that its reply opens the sign-in dialog; null for a task.
     */
    private MengCoinBean signingDay;
    /**
     * A sign-in went through and its dialog waits for the reloaded strip.
     */
    private boolean signedIn;

    public static void start(Context context) {
        Intent intent = new Intent(context, TaskCenterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_center);
        ButterKnife.bind(this);
        mTitleBar.setTitle("任务中心");
        initTitleBar(mTitleBar);

        newTaskAdapter = new MengCoinAdapter(new ArrayList<>());
        rvTaskNew.setLayoutManager(new LinearLayoutManager(this));
        rvTaskNew.setAdapter(newTaskAdapter);
        dailyTaskAdapter = new MengCoinAdapter(new ArrayList<>());
        rvTaskDaily.setLayoutManager(new LinearLayoutManager(this));
        rvTaskDaily.setAdapter(dailyTaskAdapter);

        headView.setOnSignInDayClickListener(this::signIn);
        DianDianCoinInfo coinInfo = CoreManager2.getCore(IPayCore.class).getDianDianCoinInfo();
        if (coinInfo != null) {
            headView.setDianDianCoinValue(coinInfo.getMcoinNum());
        }
        loadData();
    }

    @Override
    protected void loadData() {
        showLoading();
        getMvpPresenter().loadSignTask();
        CoreManager2.getCore(IPayCore.class).loadDianDianCoinInfos();
    }

    /**
     * Only the day that can be signed today (status 2) signs in.
     */
    private void signIn(MengCoinBean day) {
        if (day.getMissionStatus() != 2) {
            return;
        }
        signingDay = day;
        getMvpPresenter().claimSignReward(day.getMissionId());
    }

    /**
     * Shares the app's download page, with the sharer's uid, to the platform (the share tasks).
     */
    public void share(Platform platform) {
        if (platform == null) {
            return;
        }
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(Platform.SHARE_WEBPAGE);
        params.setTitle(getString(R.string.app_name));
        params.setText("快来和我一起聊天交友吧~");
        String url = WebUrl.getShareDownload() + "?shareUid=" + CoreManager2.getCore(IAuthCore.class).getCurrentUid();
        params.setUrl(url);
        params.setTitleUrl(url);
        params.setImageUrl(WebUrl.getShareDefaultLogo());
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                runOnUiThread(() -> {
                    toast("分享成功");
                    loadData();
                });
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                runOnUiThread(() -> toast("分享失败"));
            }

            @Override
            public void onCancel(Platform platform, int action) {
                runOnUiThread(() -> toast("分享取消"));
            }
        });
        platform.share(params);
    }

    @Override
    public void showError(String msg) {
        hideLoading();
        toast(msg);
        showNetworkErr();
    }

    @Override
    public void showToast(String msg) {
        signingDay = null;
        hideLoading();
        toast(msg);
    }

    @Override
    public void showTaskResult(MengCoinTaskBean data) {
        hideLoading();
        hideStatus();
        if (data == null) {
            return;
        }
        headView.setSignInData(data.getSignInList(), data.getSignInDays());
        showTasks(data.getNewTaskList(), newTaskAdapter, llNewTask);
        showTasks(data.getDailyTaskList(), dailyTaskAdapter, llDailyTask);
        if (signedIn) {
            SignInDialog.newInstance(data.getSignInList(), data.getSignInDays()).show(getSupportFragmentManager(), "SignInDialog");
            signedIn = false;
        }
    }

    private void showTasks(List<MengCoinBean> tasks, MengCoinAdapter adapter, LinearLayout section) {
        if (CollectionUtils.isEmpty(tasks)) {
            section.setVisibility(View.GONE);
            adapter.setNewData(new ArrayList<>());
        } else {
            section.setVisibility(View.VISIBLE);
            adapter.setNewData(tasks);
        }
    }

    /**
     * A claim went through (SignPresenter passes the claimed task's id): the tasks (and the strip)
     * are reloaded; a sign-in then shows the sign-in dialog with the days now signed.
     */
    @Override
    public void showSignInDays(int taskId) {
        if (signingDay != null) {
            signingDay = null;
            signedIn = true;
        } else {
            toast("领取成功");
        }
        loadData();
    }

    @CoreEvent(coreClientClass = IPayCoreClient.class)
    public void onGetDianDianCoinInfo(DianDianCoinInfo dianDianCoinInfo) {
        if (dianDianCoinInfo != null) {
            headView.setDianDianCoinValue(dianDianCoinInfo.getMcoinNum());
        }
    }

    @CoreEvent(coreClientClass = IPayCoreClient.class)
    public void onDianDianCoinInfoUpdate(DianDianCoinInfo dianDianCoinInfo) {
        onGetDianDianCoinInfo(dianDianCoinInfo);
    }
}
