package com.pelridor.xchat_framework.statistics.tab;

import android.content.Context;
import android.util.Log;
import android.util.SparseIntArray;

/**
 * Counts the clicks on each main tab for this run of the app and logs each click with its count.
 */
public class TabStatistics {

    private static final String TAG = "TabStatistics";
    private static final TabStatistics INSTANCE = new TabStatistics();

    private final SparseIntArray clicks = new SparseIntArray();

    public static TabStatistics getInstance() {
        return INSTANCE;
    }

    public synchronized void reportTabClick(Context context, int position) {
        int count = clicks.get(position) + 1;
        clicks.put(position, count);
        Log.i(TAG, "tab " + position + " clicked " + count + " times");
    }
}
