/*
 * Reads Android system properties through reflection on the android.os.SystemProperties class. The
 * static initializer resolves its get(String) method once. getSystemProperty then invokes that
 * method and returns the trimmed value. It returns the caller's default instead when the method
 * was not found, when the call throws, or when the value is null, empty or only whitespace.
 */
package com.talvevex.twxq.ui.floatwindow;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * summary  通过反射读取系统属性
 */
public class SystemPropertyReader {

    //用反射获取的对象
    private static final Method getPropMethod;

    /**
     * Tries Class.forName first and then the system class loader; returns null if neither can load
     * the class.
     */
    private static Class<?> loadClassByName(String className) {
        Class<?> ret = null;

        try {
            ret = Class.forName(className);
            if (ret == null) {
                throw new ClassNotFoundException();
            }
        } catch (ClassNotFoundException e1) {
            try {
                ret = ClassLoader.getSystemClassLoader().loadClass(className);
            } catch (ClassNotFoundException e2) {

            }
        }

        return ret;
    }

    /**
     * Returns null when the class is null or has no public get(String) method.
     */
    private static Method findGetMethod(Class<?> systemPropertiesCls) {
        if (systemPropertiesCls == null) {
            return null;
        }
        try {
            return systemPropertiesCls.getMethod("get", String.class);
        } catch (Exception e) {
        }
        return null;
    }

    static {
        // If either step fails, getPropMethod stays null and every later lookup simply returns its
        // default.
        Class<?> systemPropertiesClass = loadClassByName("android.os.SystemProperties");
        getPropMethod = findGetMethod(systemPropertiesClass);
    }

    public static String getSystemProperty(String key, String default_value) {
        String value = default_value;
        if (getPropMethod != null) {
            try {
                // The receiver is null because get is static; a value of "  " trims to empty,
                // becomes null, and so yields default_value.
                String v = nonEmptyOrNull((String) getPropMethod.invoke(null, key));
                value = orDefault(v, default_value);
            } catch (Exception e) {
                value = default_value;
            }
        }
        return value;
    }

    private static String nonEmptyOrNull(String value) {
        String valueTrimmed = trimOrNull(value);
        return TextUtils.isEmpty(valueTrimmed) ? null : valueTrimmed;
    }

    private static String trimOrNull(String value) {
        return value != null ? value.trim() : null;
    }

    private static String orDefault(String value, String default_value) {
        return value == null ? default_value : value;
    }
}
