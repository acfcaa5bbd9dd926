package com.pelridor.erban.libcommon.net.net;

import com.pelridor.xchat_core.UriProvider;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * <p> Retrofit 接口工厂 </p>
 * Builds a Retrofit service against {@link UriProvider#JAVA_WEB_URL}; each request goes to that URL's
 * server as it stands when the request is made (the environment may change after a service is
 * made). All services share one OkHttpClient.
 */
public class ApiFactory {

    private static final OkHttpClient OK_HTTP_CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .addInterceptor(chain -> {
                HttpUrl base = HttpUrl.parse(UriProvider.JAVA_WEB_URL);
                HttpUrl url = chain.request().url();
                return chain.proceed(base == null ? chain.request() : chain.request().newBuilder()
                        .url(url.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build()).build());
            })
            .build();

    public static <T> T create(Class<T> service) {
        String baseUrl = UriProvider.JAVA_WEB_URL;
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(OK_HTTP_CLIENT)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(service);
    }
}
