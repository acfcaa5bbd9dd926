package com.talvevex.twxq.utils;

import android.text.TextUtils;

import com.pelridor.xchat_framework.util.util.ToastUtil;

/**
 * 表单输入校验：a check returns the checked value when it is usable and null when it is not, so
 * Kotlin callers can write {@code InputValidator.checkNotEmpty(x, "...") ?: return}.
 */
public class InputValidator {

    /**
     * The value when it is not null, empty or blank; otherwise shows message as a toast and
     * returns null.
     */
    public static String checkNotEmpty(String value, String message) {
        if (notEmptyOrNull(value) == null) {
            ToastUtil.show(message);
            return null;
        }
        return value;
    }

    /**
     * The value when it is not null, empty or blank; otherwise null, with no message.
     */
    public static String notEmptyOrNull(String value) {
        return value == null || TextUtils.isEmpty(value.trim()) ? null : value;
    }

    /** checkNotEmpty under the event pages' names. */
    public static String checkInput(String value, String message) {
        return checkNotEmpty(value, message);
    }

    public static String validate(String value, String message) {
        return checkNotEmpty(value, message);
    }
}
