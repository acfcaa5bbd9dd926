package com.pelridor.xchat_core;

/**
 * <p> 接口地址 </p>
 * The server's base URL per environment (1 测试, 2 正式, 3 正式18; the environments LabActivity
 * switches). When the system property {@value #SERVER_URL_PROPERTY} is set, every environment
 * uses that server instead, e.g. the local server stand-in.
 */
public class UriProvider {

    public static final String SERVER_URL_PROPERTY = "xchat.server.url";

    /* 测试环境 */
    private static final String JAVA_WEB_URL_DEBUG = "http://test.app.example";
    /* 生产环境 */
    private static final String JAVA_WEB_URL_PRODUCT = "http://api.app.example";

    public static String JAVA_WEB_URL;
    public static String IM_SERVER_URL;

    static {
        init(2);
    }

    public static void init(int environment) {
        String url = System.getProperty(SERVER_URL_PROPERTY);
        if (url == null || url.isEmpty()) {
            url = environment == 1 ? JAVA_WEB_URL_DEBUG : JAVA_WEB_URL_PRODUCT;
        }
        if (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        JAVA_WEB_URL = url;
        IM_SERVER_URL = url;
    }

    // -- accounts, users, home (A) --

    // -- rooms (B) --

    // -- IM (C) --

    // -- gifts and money (D1) --

    // -- room games and misc cores (D2) --

    // -- moments, events, tasks (E1) --

    // -- social, families, unions, mall, market (E2) --
}
