package com.pelridor.xchat_framework.util.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.pelridor.xchat_framework.util.util.file.FileUtils;

import java.io.File;

/**
 * Holds the application context, which the Application sets once at start.
 */
public class BasicConfig {

    public static final BasicConfig INSTANCE = new BasicConfig();

    private Context appContext;

    private BasicConfig() {
    }

    public Context getAppContext() {
        return appContext;
    }

    public void setAppContext(Context context) {
        this.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * True when the app is built debuggable (android:debuggable); false before the context is set.
     */
    public boolean isDebuggable() {
        return appContext != null
                && (appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * The versionName of the installed package, or "" when it can't be read.
     */
    public static String getLocalVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name != null ? name : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Same as FileUtils.getFile: a file of that name in the app's picture folder.
     */
    public static File getFile(Context context, String fileName) {
        return FileUtils.getFile(context, fileName);
    }
}
