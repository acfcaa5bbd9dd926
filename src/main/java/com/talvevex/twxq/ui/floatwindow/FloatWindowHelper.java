/*
 * Brings this app's task back to the foreground when the floating window is tapped.
 * bringAppToFront returns early when isAppInForeground finds this process at foreground
 * importance. Otherwise it moves the first running task whose top activity belongs to this package
 * to the front. If no such task is found, it starts MainActivity.
 */
package com.talvevex.twxq.ui.floatwindow;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.talvevex.twxq.ui.MainActivity;
import com.pelridor.xchat_framework.util.util.LogUtil2;

import java.util.List;

public class FloatWindowHelper {

    /**
     * 将当前的应用返回到前台
     */
    public static void bringAppToFront(Context context) {
        if (isAppInForeground(context)) {
            return;
        }

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // At most 100 tasks are scanned; if none matches, or the list is empty, control falls
        // through to launching MainActivity.
        List<ActivityManager.RunningTaskInfo> recentTasks = activityManager.getRunningTasks(100);
        for (final ActivityManager.RunningTaskInfo task : recentTasks) {
            ComponentName componentName = task.topActivity;
            if (componentName.getPackageName().equals(context.getPackageName())) {
                LogUtil2.log("FloatWindow", "找到本应用的 task，并将它切换到前台");
                activityManager.moveTaskToFront(task.id, ActivityManager.MOVE_TASK_WITH_HOME);
                return;
            }
        }

        // If we reach here it means the task could not be found for some reason. Create a new task
        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK is required because the context passed in may not be an activity; SINGLE_TOP
        // reuses MainActivity if it is already at the top of the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public static boolean isAppInForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // Only the process whose name equals the application's process name counts, and it must be
        // at IMPORTANCE_FOREGROUND, not merely visible.
        for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
            // The name should be the same as in the manifest
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && process.processName.equals(context.getApplicationInfo().processName)) {
                return true;
            }
        }

        return false;
    }
}
