package com.pelridor.xchat_framework.util.util;

import android.content.Context;

public class AppConfigUtil {

    /**
     * The local switch "is_filter_hidden" kept in PrefsUtils; the filter shows until it is set.
     */
    public static boolean isFilterHidden(Context context) {
        return (Boolean) PrefsUtils.get(context, "is_filter_hidden", false);
    }
}
