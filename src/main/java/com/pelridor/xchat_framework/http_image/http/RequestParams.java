package com.pelridor.xchat_framework.http_image.http;

import java.util.HashMap;
import java.util.Map;

/**
 * Factory of the mutable parameter maps that requests are built from. The maps start empty:
 * callers add uid, ticket and the rest themselves. The factory names are aliases of create().
 */
public class RequestParams {

    public static Map<String, String> create() {
        return new HashMap<>();
    }

    public static Map<String, String> getParams() {
        return create();
    }

    public static Map<String, String> getCommonParams() {
        return create();
    }

    public static Map<String, String> getBaseParams() {
        return create();
    }

    public static Map<String, String> getDefaultParams() {
        return create();
    }

    public static Map<String, String> defaultParams() {
        return create();
    }

    public static Map<String, String> newParams() {
        return create();
    }
}
