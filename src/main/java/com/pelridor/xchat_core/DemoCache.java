package com.pelridor.xchat_core;

import android.content.Context;

import com.google.gson.Gson;
import com.pelridor.xchat_core.auth.AccountInfo;
import com.pelridor.xchat_framework.util.config.BasicConfig;
import com.pelridor.xchat_framework.util.util.PrefsUtils;

/**
 * Keeps the signed-in account across starts, in the app's preferences (in memory alone while no
 * application context is set).
 */
public class DemoCache {

    private static final String KEY_ACCOUNT_INFO = "current_account_info";

    private static AccountInfo currentAccountInfo;
    private static boolean read;

    /**
     * The kept account, or null when none is kept.
     */
    public static synchronized AccountInfo readCurrentAccountInfo() {
        if (!read) {
            Context context = BasicConfig.INSTANCE.getAppContext();
            if (context != null) {
                String json = PrefsUtils.getString(context, KEY_ACCOUNT_INFO, null);
                currentAccountInfo = json == null || json.isEmpty() ? null : new Gson().fromJson(json, AccountInfo.class);
                read = true;
            }
        }
        return currentAccountInfo;
    }

    /**
     * Keeps accountInfo as the signed-in account; null forgets it.
     */
    public static synchronized void saveCurrentAccountInfo(AccountInfo accountInfo) {
        currentAccountInfo = accountInfo;
        Context context = BasicConfig.INSTANCE.getAppContext();
        if (context != null) {
            PrefsUtils.putString(context, KEY_ACCOUNT_INFO, accountInfo == null ? null : new Gson().toJson(accountInfo));
            read = true;
        }
    }
}
