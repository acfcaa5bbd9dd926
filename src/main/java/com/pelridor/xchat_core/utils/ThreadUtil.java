package com.pelridor.xchat_core.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A shared pool for background work, and a way back to the main thread.
 */
public class ThreadUtil {

    private static final ExecutorService THREAD_POOL = Executors.newCachedThreadPool();
    private static volatile Handler mainHandler;

    public static ExecutorService getThreadPool() {
        return THREAD_POOL;
    }

    /**
     * Runs the task on the main thread: at once when called there, else posted to it.
     */
    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
            return;
        }
        if (mainHandler == null) {
            synchronized (ThreadUtil.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        mainHandler.post(task);
    }
}
