package com.pelridor.xchat_framework.util.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Makes a URL that may hold spaces or non-ASCII characters (e.g. Chinese file names) usable by
 * java.net.URL.
 */
public class UrlHelper {

    public static final String CHARSET = "UTF-8";

    /**
     * Percent-encodes, in the given charset, every space, non-ASCII and control character of the
     * URL; the URL's own characters (":/?&=%#" and the like) are kept, so an already encoded URL
     * is left as it is.
     */
    public static String encode(String url, String charset) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder(url.length());
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            if (c > 0x20 && c < 0x7f) {
                sb.append(c);
            } else if (c == ' ') {
                sb.append("%20");
            } else if (Character.isHighSurrogate(c) && i + 1 < url.length()) {
                sb.append(URLEncoder.encode(url.substring(i, i + 2), charset));
                i++;
            } else {
                sb.append(URLEncoder.encode(String.valueOf(c), charset));
            }
        }
        return sb.toString();
    }
}
