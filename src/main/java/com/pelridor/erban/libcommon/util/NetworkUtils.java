package com.pelridor.erban.libcommon.util;

import android.content.Context;

import com.netease.nim.uikit.common.util.sys.NetworkUtil;

public class NetworkUtils {

    /**
     * True when the device has a connected network (the same check as the IM kit's NetworkUtil).
     */
    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtil.isNetAvailable(context);
    }
}
