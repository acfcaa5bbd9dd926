package com.pelridor.xchat_framework.util.util;

/**
 * Same as UrlUtils.
 */
public class ImageUrlUtil {

    public static final int FORMAT_DEFAULT = UrlUtils.DEFAULT_TYPE;

    public static String format(String url, int type) {
        return UrlUtils.convert(url, type);
    }
}
