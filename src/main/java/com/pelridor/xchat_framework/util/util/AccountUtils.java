package com.pelridor.xchat_framework.util.util;

import com.pelridor.xchat_framework.common.ParseUtils;

/**
 * Reads a uid (or other number) from its text form, as IM accounts carry it.
 */
public class AccountUtils {

    /**
     * The decimal number in the text, or 0 when the text is null, empty or not a number.
     */
    public static long toLong(String s) {
        return ParseUtils.parseLong(s);
    }

    public static long toUid(String account) {
        return toLong(account);
    }

    public static long parseLong(String s) {
        return toLong(s);
    }

    public static long parseUid(String account) {
        return toLong(account);
    }
}
