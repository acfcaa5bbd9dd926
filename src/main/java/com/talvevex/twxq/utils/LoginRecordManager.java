package com.talvevex.twxq.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 登录记录：for each account that logged in on this device, the way it last logged in and when.
 */
public class LoginRecordManager {

    private static final String PREFS_NAME = "login_record";

    private static final LoginRecordManager INSTANCE = new LoginRecordManager();

    public static LoginRecordManager getInstance() {
        return INSTANCE;
    }

    private LoginRecordManager() {
    }

    /**
     * Keeps uid's login as "loginType,timeMillis" under the uid, replacing its earlier record.
     *
     * @param loginType the login way (8 one-click login)
     */
    public void saveRecord(Context context, String uid, int loginType) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putString(uid, loginType + "," + System.currentTimeMillis()).apply();
    }
}
