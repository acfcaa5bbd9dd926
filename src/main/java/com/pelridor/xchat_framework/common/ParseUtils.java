package com.pelridor.xchat_framework.common;

public class ParseUtils {

    /**
     * Parses a decimal long, surrounding spaces allowed; null or malformed text gives 0.
     */
    public static long parseLong(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
