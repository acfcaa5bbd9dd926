package com.pelridor.xchat_framework.util.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file of the app. Android keeps one SharedPreferences object per file, so
 * every helper sees the same values.
 */
public class SharedPreferenceHelper {

    private static final String FILE_NAME = "xchat_shared_prefs";

    private final SharedPreferences prefs;

    private SharedPreferenceHelper(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferenceHelper getInstance(Context context) {
        return new SharedPreferenceHelper(context);
    }

    public void put(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
