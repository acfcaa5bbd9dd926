package com.pelridor.xchat_framework.util.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.UserManager;

public class DeviceUtils {

    /**
     * Analytics run only in release builds: false when the app is debuggable.
     */
    public static boolean isTrackingEnabled(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
    }

    /**
     * True when the Android user runs under user restrictions, as a restricted (child) or managed
     * profile does.
     */
    public static boolean isRestrictedMode(Context context) {
        UserManager um = (UserManager) context.getSystemService(Context.USER_SERVICE);
        if (um == null) {
            return false;
        }
        Bundle restrictions = um.getUserRestrictions();
        return restrictions != null && !restrictions.isEmpty();
    }
}
