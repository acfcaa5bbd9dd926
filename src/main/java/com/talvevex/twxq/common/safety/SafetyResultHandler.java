package com.talvevex.twxq.common.safety;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.widget.Toast;

import com.hncxco.safetychecker.bean.SafetyCheckResultBean;
import com.pelridor.xchat_framework.util.config.BasicConfig;

/**
 * Acts on a failed safety check: tells the user why, then ends the app's process once the toast
 * has had time to show. Runs on the main thread and needs no activity.
 */
public class SafetyResultHandler {

    /**
     * How long the reason stays on screen before the process ends.
     */
    private static final long EXIT_DELAY_MILLIS = 2000;

    public void showResult(SafetyCheckResultBean resultBean) {
        if (resultBean == null || resultBean.getCheckStatus() == SafetyCheckResultBean.STATUS_SAFE) {
            return;
        }
        Context context = BasicConfig.INSTANCE.getAppContext();
        if (context != null) {
            Toast.makeText(context, "当前运行环境存在安全风险（" + resultBean.getCheckMsg() + "），应用即将退出",
                    Toast.LENGTH_LONG).show();
        }
        new Handler(Looper.getMainLooper()).postDelayed(() -> Process.killProcess(Process.myPid()),
                EXIT_DELAY_MILLIS);
    }
}
