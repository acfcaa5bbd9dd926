/*
 * Null-safe emptiness checks for any CharSequence, one the negation of the other.
 */
package com.pelridor.xchat_framework.util.util;

public class StringUtils2 {

    /**
     * True for null and for "".
     */
    public static boolean isEmpty(CharSequence s) {
        // Short-circuits, so length() is never called on null.
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }
}
