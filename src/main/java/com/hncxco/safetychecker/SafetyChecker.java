package com.hncxco.safetychecker;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Debug;
import android.text.TextUtils;

import com.hncxco.safetychecker.bean.SafetyCheckResultBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;

/**
 * Checks the environment the app runs in: no debugger attached, a device that is not rooted, no
 * hooking framework in the process and a real device rather than an emulator. The first failed
 * check decides the result; a passing environment gives status 0.
 */
public class SafetyChecker {

    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/su", "/system/bin/.ext/.su",
            "/system/usr/we-need-root/su-backup", "/system/xbin/mu", "/data/local/xbin/su",
            "/data/local/bin/su", "/data/local/su", "/su/bin/su", "/system/sbin/su", "/vendor/bin/su",
            "/system/app/Superuser.apk", "/sbin/.magisk", "/data/adb/magisk"
    };

    private static final String[] ROOT_PACKAGES = {
            "com.noshufou.android.su", "com.thirdparty.superuser", "eu.chainfire.supersu",
            "com.koushikdutta.superuser", "com.topjohnwu.magisk", "com.kingroot.kinguser"
    };

    private static final String[] HOOK_PACKAGES = {
            "de.robv.android.xposed.installer", "org.meowcat.edxposed.manager",
            "org.lsposed.manager", "com.saurik.substrate"
    };

    private static final String[] HOOK_CLASSES = {
            "de.robv.android.xposed.XposedBridge", "de.robv.android.xposed.XposedHelpers",
            "com.saurik.substrate.MS"
    };

    /**
     * Names in the process's memory map that only a hooking framework brings.
     */
    private static final String[] HOOK_LIBRARIES = {
            "XposedBridge.jar", "libsubstrate", "frida-agent", "frida-gadget", "libriru", "liblspd"
    };

    private static final String[] EMULATOR_FILES = {
            "/dev/socket/qemud", "/dev/qemu_pipe", "/system/lib/libc_malloc_debug_qemu.so",
            "/sys/qemu_trace", "/system/bin/qemu-props", "/dev/socket/genyd", "/dev/socket/baseband_genyd"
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
        if (isDebuggerAttached()) {
            return new SafetyCheckResultBean(SafetyCheckResultBean.STATUS_DEBUGGER, "检测到调试器");
        }
        if (isRooted(context)) {
            return new SafetyCheckResultBean(SafetyCheckResultBean.STATUS_ROOT, "检测到设备已root");
        }
        if (isHooked(context)) {
            return new SafetyCheckResultBean(SafetyCheckResultBean.STATUS_HOOK, "检测到hook框架");
        }
        if (isEmulator()) {
            return new SafetyCheckResultBean(SafetyCheckResultBean.STATUS_EMULATOR, "检测到模拟器");
        }
        return new SafetyCheckResultBean(SafetyCheckResultBean.STATUS_SAFE, "");
    }

    private boolean isDebuggerAttached() {
        if (Debug.isDebuggerConnected() || Debug.waitingForDebugger()) {
            return true;
        }
        // A native debugger (ptrace) shows as a non-zero TracerPid.
        String tracerPid = readField("/proc/self/status", "TracerPid:");
        return tracerPid != null && !"0".equals(tracerPid);
    }

    private boolean isRooted(Context context) {
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return anyInstalled(context, ROOT_PACKAGES);
    }

    private boolean isHooked(Context context) {
        if (anyInstalled(context, HOOK_PACKAGES)) {
            return true;
        }
        ClassLoader loader = ClassLoader.getSystemClassLoader();
        for (String name : HOOK_CLASSES) {
            try {
                Class.forName(name, false, loader);
                return true;
            } catch (ClassNotFoundException | LinkageError ignored) {
                // absent: nothing hooks through it
            }
        }
        // A hooked method runs with the framework's frames below it.
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            String className = element.getClassName();
            if (className.startsWith("de.robv.android.xposed") || className.startsWith("com.saurik.substrate")) {
                return true;
            }
        }
        return mapsContain(HOOK_LIBRARIES);
    }

    private boolean isEmulator() {
        if ("1".equals(systemProperty("ro.kernel.qemu")) || !TextUtils.isEmpty(systemProperty("ro.boot.qemu"))) {
            return true;
        }
        String fingerprint = lower(Build.FINGERPRINT);
        String model = lower(Build.MODEL);
        String hardware = lower(Build.HARDWARE);
        String product = lower(Build.PRODUCT);
        String manufacturer = lower(Build.MANUFACTURER);
        String brand = lower(Build.BRAND);
        String device = lower(Build.DEVICE);
        if (fingerprint.startsWith("generic") || fingerprint.startsWith("unknown") || fingerprint.contains("emulator")
                || fingerprint.contains("/sdk_gphone") || fingerprint.contains("vbox")) {
            return true;
        }
        if (model.contains("google_sdk") || model.contains("emulator") || model.contains("android sdk built for")
                || model.startsWith("sdk_gphone")) {
            return true;
        }
        if (hardware.equals("goldfish") || hardware.equals("ranchu") || hardware.contains("vbox86")
                || hardware.contains("nox") || hardware.contains("ttvm")) {
            return true;
        }
        if (product.equals("sdk") || product.equals("google_sdk") || product.startsWith("sdk_")
                || product.contains("vbox86p") || product.contains("emulator") || product.contains("simulator")
                || product.contains("nox")) {
            return true;
        }
        if (manufacturer.contains("genymotion") || (brand.startsWith("generic") && device.startsWith("generic"))) {
            return true;
        }
        for (String path : EMULATOR_FILES) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    private static boolean anyInstalled(Context context, String[] packages) {
        PackageManager pm = context.getPackageManager();
        for (String name : packages) {
            try {
                pm.getPackageInfo(name, 0);
                return true;
            } catch (PackageManager.NameNotFoundException ignored) {
                // not installed
            }
        }
        return false;
    }

    private static boolean mapsContain(String[] names) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/maps"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                for (String name : names) {
                    if (line.contains(name)) {
                        return true;
                    }
                }
            }
        } catch (IOException ignored) {
            // no maps to read: nothing found
        }
        return false;
    }

    private static String readField(String file, String key) {
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith(key)) {
                    return line.substring(key.length()).trim();
                }
            }
        } catch (IOException ignored) {
            // unreadable: no value
        }
        return null;
    }

    private static String systemProperty(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }

    private static String lower(String value) {
        return value == null ? "" : value.toLowerCase();
    }
}
