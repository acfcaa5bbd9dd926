package com.pelridor.xchat_framework.util.util;

import java.io.UnsupportedEncodingException;

/**
 * Turns a resource URL from the server into one that can be downloaded.
 */
public class UrlUtils {

    /**
     * Percent-encodes spaces and non-ASCII characters in UTF-8 (see UrlHelper.encode).
     */
    public static final int DEFAULT_TYPE = 0;

    public static String convert(String url, int type) {
        if (url == null) {
            return null;
        }
        try {
            return UrlHelper.encode(url, UrlHelper.CHARSET);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
