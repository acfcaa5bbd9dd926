// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit): logging.
package com.netease.nim.uikit.common.util.log;

import android.util.Log;

public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
