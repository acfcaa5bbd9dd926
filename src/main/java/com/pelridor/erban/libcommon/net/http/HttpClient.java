/*
 * Sends GET and POST requests through one shared OkHttp client and hands the decoded reply to a
 * callback. get and post validate the URL and drop params with a null key or value, then execute
 * enqueues the request, which OkHttp runs on its own threads. On a reply, the body is read, a
 * status outside 2xx becomes an error, and parse decodes the text according to the callback's type
 * argument. It finds that argument by reflection and chooses String, JsonMap or Gson decoding.
 * Every outcome is posted to the main looper; with a null callback the request is still sent but
 * its outcome is dropped.
 */
package com.pelridor.erban.libcommon.net.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.internal.$Gson$Types;
import com.pelridor.xchat_framework.util.util.JsonMap;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * <p> 网络请求 </p>
 * GET sends the params as the query, POST as a form body. The reply is parsed with Gson into the
 * type argument of the callback (e.g. ServiceResult&lt;List&lt;Foo&gt;&gt;); String gets the body as it is;
 * a raw callback or one typed Object gets a {@link JsonMap}. onResponse and onError run on the
 * main thread; an HTTP error status, an IO failure or a parse failure goes to onError.
 */
public class HttpClient {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built client to
     * other threads.
     */
    private static volatile HttpClient instance;

    private final OkHttpClient okHttpClient;
    private final Gson gson;

    private HttpClient() {
        // Connect, read and write each time out after 15 seconds; a timeout reaches onFailure as
        // an IOException and so ends in onError.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();
        gson = new Gson();
    }

    /**
     * The outer check skips the lock once the instance exists. The inner check, made under the
     * lock, stops two threads that both saw null from building two clients.
     */
    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    /**
     * This alias returns the same single instance as getInstance.
     */
    public static HttpClient instance() {
        return getInstance();
    }

    public void get(String url, Map<String, String> params, ResponseCallback<?> callback) {
        // HttpUrl.parse returns null for a string that is not an http or https URL. A null or
        // unparsable URL therefore never reaches the network: onError receives an
        // IllegalArgumentException on the main thread.
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            deliverError(callback, new IllegalArgumentException("bad url: " + url));
            return;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Entries with a null key or value are skipped without error, so a map with one
                // null value still sends the rest; null params sends no query at all.
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        // HttpUrl.Builder percent-encodes the query values, and parameters appear in the map's
        // iteration order.
        execute(new Request.Builder().url(builder.build()).get().build(), callback);
    }

    public void post(String url, Map<String, String> params, ResponseCallback<?> callback) {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            deliverError(callback, new IllegalArgumentException("bad url: " + url));
            return;
        }
        // FormBody URL-encodes the values; a null or empty map still posts an empty form body.
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    body.add(entry.getKey(), entry.getValue());
                }
            }
        }
        execute(new Request.Builder().url(httpUrl).post(body.build()).build(), callback);
    }

    /**
     * getRequest, doGetRequest, doGet and request all forward to get, and the three post names
     * forward to post, so every name behaves the same.
     */
    public void getRequest(String url, Map<String, String> params, ResponseCallback<?> callback) {
        get(url, params, callback);
    }

    public void postRequest(String url, Map<String, String> params, ResponseCallback<?> callback) {
        post(url, params, callback);
    }

    public void doGetRequest(String url, Map<String, String> params, ResponseCallback<?> callback) {
        get(url, params, callback);
    }

    public void doPostRequest(String url, Map<String, String> params, ResponseCallback<?> callback) {
        post(url, params, callback);
    }

    public void doGet(String url, Map<String, String> params, ResponseCallback<?> callback) {
        get(url, params, callback);
    }

    public void doPost(String url, Map<String, String> params, ResponseCallback<?> callback) {
        post(url, params, callback);
    }

    /**
     * A plain request: GET with the params as the query.
     */
    public void request(String url, Map<String, String> params, ResponseCallback<?> callback) {
        get(url, params, callback);
    }

    /**
     * enqueue returns at once, and the callback below runs on an OkHttp worker thread. Only
     * deliverResponse or deliverError moves the outcome to the main thread.
     */
    private void execute(Request request, final ResponseCallback<?> callback) {
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // This path covers connection failures and timeouts; the exception is passed to
                // onError unchanged.
                deliverError(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // result is declared before the try so the decoded value outlives the finally that
                // closes the response. It is definitely assigned after the block because every
                // failing path returns.
                Object result;
                try {
                    ResponseBody body = response.body();
                    // The body is read before the status check, so an error reply is consumed too;
                    // a missing body reads as an empty string.
                    String text = body == null ? "" : body.string();
                    // Any status outside 200–299 is an error. A 404, for example, gives onError an
                    // IOException naming the code, the message and the URL; the body text is not
                    // passed on.
                    if (!response.isSuccessful()) {
                        deliverError(callback, new IOException("HTTP " + response.code() + " " + response.message()
                                + " for " + call.request().url()));
                        return;
                    }
                    result = parse(text, callback);
                } catch (Exception e) {
                    deliverError(callback, e);
                    return;
                } finally {
                    // This runs on every path, including the early return after an HTTP error
                    // status, so the response is always closed.
                    response.close();
                }
                // This sits outside the try, so only a reply that decoded without error reaches
                // onResponse.
                deliverResponse(callback, result);
            }
        });
    }

    /**
     * The String check runs before the empty check. A String callback therefore receives an empty
     * string for an empty body, while every other type receives null.
     */
    private Object parse(String text, ResponseCallback<?> callback) {
        Type type = callback == null ? null : responseType(callback.getClass());
        if (type == String.class) {
            return text;
        }
        // A body made only of whitespace also yields null, and onResponse receives that null.
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        // Unresolved, Object and JsonMap types all produce a JsonMap, which needs a JSON object. A
        // top-level array such as [1,2] throws here and ends in onError.
        if (type == null || type == Object.class || type == JsonMap.class) {
            if (!JsonParser.parseString(text).isJsonObject()) {
                throw new JsonParseException("not a JSON object: " + text);
            }
            return JsonMap.create(text);
        }
        // Gson decodes with the full generic type, so ServiceResult<List<Foo>> yields a list of
        // Foo objects rather than generic maps.
        return gson.fromJson(text, type);
    }

    /**
     * The type that the callback's class gives to ResponseCallback's T; null when it gives none.
     */
    private static Type responseType(Class<?> callbackClass) {
        // Index 0 is T, ResponseCallback's only type parameter.
        TypeVariable<?> t = ResponseCallback.class.getTypeParameters()[0];
        // This resolves T by walking up from the callback's class. For an anonymous
        // HttpManager.ResponseCallback<Foo> subclass, the chain reaches
        // HttpClient.ResponseCallback<T> and resolves T to Foo.
        Type resolved = $Gson$Types.resolve(callbackClass, callbackClass, t);
        // T stays a type variable when no class in the chain fixes it. Examples are a raw
        // subclass, or new Cb<Foo>() for a generic Cb<X> whose X is erased at run time; parse then
        // falls back to JsonMap.
        if (resolved instanceof TypeVariable) {
            return null;
        }
        return resolved;
    }

    /**
     * The cast is unchecked; result comes from parse for this same callback, so it has T's type
     * whenever responseType resolved T.
     */
    @SuppressWarnings("unchecked")
    private void deliverResponse(final ResponseCallback<?> callback, final Object result) {
        if (callback == null) {
            return;
        }
        // A new Handler is created for each delivery. Posting to the main looper runs onResponse
        // on the UI thread after the work already queued there.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ((ResponseCallback<Object>) callback).onResponse(result);
            }
        });
    }

    /**
     * A null callback drops the error silently, just as deliverResponse drops results.
     */
    private void deliverError(final ResponseCallback<?> callback, final Exception e) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The exception arrives as thrown: IllegalArgumentException for a bad URL,
                // IOException for network or status failures, or the decoding exception.
                callback.onError(e);
            }
        });
    }

    /**
     * 请求回调; T is the type the reply is parsed into.
     */
    public static abstract class ResponseCallback<T> {

        /**
         * Runs on the main thread with the decoded value, which is null for an empty body unless T
         * is String.
         */
        public abstract void onResponse(T response);

        /**
         * Runs on the main thread; at most one of onResponse and onError is called per request.
         */
        public abstract void onError(Exception e);
    }
}
