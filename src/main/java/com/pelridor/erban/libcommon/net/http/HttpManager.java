package com.pelridor.erban.libcommon.net.http;

/**
 * <p> 网络请求 </p>
 * Callers name the request callback through this class too; requests themselves go through
 * {@link HttpClient}, which takes this callback as its own.
 */
public class HttpManager {

    public static abstract class ResponseCallback<T> extends HttpClient.ResponseCallback<T> {
    }
}
