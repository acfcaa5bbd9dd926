/*
 * Splash screen that starts app initialization through the bound InitPresenter, runs a safety
 * check on a worker thread, and after one second opens MainActivity and closes. The delayed jump
 * is a Runnable posted on a shared Handler and removed in onDestroy, so a splash that is destroyed
 * early never launches the main screen. The jump does not wait for init, and onInitSuccess ignores
 * the result.
 */
package com.talvevex.twxq.ui.launch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.hncxco.safetychecker.SafetyChecker;
import com.hncxco.safetychecker.bean.SafetyCheckResultBean;
import com.talvevex.twxq.R;
import com.talvevex.twxq.common.safety.SafetyResultHandler;
import com.talvevex.twxq.base.activity.BaseMvpActivity;
import com.talvevex.twxq.ui.MainActivity;
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding;
import com.pelridor.xchat_core.initial.IInitView;
import com.pelridor.xchat_core.initial.InitInfo;
import com.pelridor.xchat_core.initial.InitPresenter;
import com.pelridor.xchat_core.utils.ThreadUtil;

/**
 * <p>  app初始化页面 </p>
 */
@PresenterBinding(InitPresenter.class)
public class SplashActivity extends BaseMvpActivity<IInitView, InitPresenter>
        implements IInitView {

    /**
     * Static, so every instance shares one Handler, bound to the looper of the thread that first
     * loads this class.
     */
    private static Handler uiHandler = new Handler();

    /**
     * Kept in a field so that onDestroy can remove this same instance; a new lambda there would
     * not match the posted one.
     */
    private final Runnable mainJumpRunnable = this::jumpToMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // When an existing task is only brought to the front, this splash closes at once instead
        // of starting initialization again.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        setupWindow();

        setSwipeBackEnable(false);

        if (savedInstanceState != null) {
            // 从保存的状态恢复时，清空原有的Intent
            setIntent(new Intent());
        }

        startInit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes later getIntent() calls on this reused instance return the newest intent.
        setIntent(intent);
    }

    protected void startInit() {
        getMvpPresenter().init();
        runSafetyCheckAsync();
        scheduleMainJump();
    }

    private void scheduleMainJump() {
        // 实现App的延时启动操作
        uiHandler.postDelayed(mainJumpRunnable, 1000);// 延迟1s再跳转
    }

    private void jumpToMain() {
        MainActivity.launch(this);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending jump, so a splash closed within its first second neither launches
        // MainActivity nor finishes twice.
        uiHandler.removeCallbacks(mainJumpRunnable);
        super.onDestroy();
    }

    @Override
    public void onInitSuccess(InitInfo info) {

    }


    private void runSafetyCheckAsync() {
        // The check runs off the UI thread, so the one-second jump is never held up by it.
        ThreadUtil.getThreadPool().execute(() -> performSafetyCheck());
    }

    private void performSafetyCheck() {
        SafetyCheckResultBean resultBean = SafetyChecker.getInstance().check(getApplicationContext());
        // Status 0 shows nothing; any other status is shown on the UI thread, even if this
        // activity has already finished.
        if (resultBean.getCheckStatus() != 0) {
            ThreadUtil.runOnUiThread(() -> showSafetyResult(resultBean));
        }
    }

    private static void showSafetyResult(SafetyCheckResultBean resultBean) {
        new SafetyResultHandler().showResult(resultBean);
    }
}
