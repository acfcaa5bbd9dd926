package com.pelridor.xchat_core.utils;

import java.util.regex.Pattern;

/**
 * Checks mainland mobile numbers: 11 digits, starting 13 to 19.
 */
public class VerifyPhoneUtils {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isMatch(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }
}
