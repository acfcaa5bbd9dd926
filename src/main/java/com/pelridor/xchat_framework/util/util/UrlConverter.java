/*
 * Passes both the constant and the conversion straight through to UrlUtils, giving identical
 * results.
 */
package com.pelridor.xchat_framework.util.util;

/**
 * Same as UrlUtils.
 */
public class UrlConverter {

    public static final int DEFAULT_TYPE = UrlUtils.DEFAULT_TYPE;

    public static String convert(String url, int type) {
        return UrlUtils.convert(url, type);
    }
}
