package com.hncxco.safetychecker;

import android.content.Context;
import android.os.Build;

import com.hncxco.safetychecker.bean.SafetyCheckResultBean;

import java.io.File;

/**
 * Checks the environment the app runs in: a device that is not rooted. A passing environment gives
 * status 0.
 */
public class SafetyChecker {

    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/su", "/system/sbin/su",
            "/vendor/bin/su", "/su/bin/su", "/data/local/xbin/su", "/data/local/bin/su", "/data/local/su"
    };

    private static volatile SafetyChecker instance;

    public static SafetyChecker getInstance() {
        if (instance == null) {
            synchronized (SafetyChecker.class) {
                if (instance == null) {
                    instance = new SafetyChecker();
                }
            }
        }
        return instance;
    }

    private SafetyChecker() {
    }

    public SafetyCheckResultBean check(Context context) {
        if (isRooted()) {
            return new SafetyCheckResultBean(SafetyCheckResultBean.STATUS_ROOT, "检测到设备已root");
        }
        return new SafetyCheckResultBean(SafetyCheckResultBean.STATUS_SAFE, "");
    }

    /**
     * An su binary is present, or the system is signed with test keys.
     */
    private boolean isRooted() {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
