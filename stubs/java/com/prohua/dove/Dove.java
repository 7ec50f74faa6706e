// Stand-in for the Dove network library (com.prohua.dove): only the calls this project makes.
// Builds the Nest's Retrofit interface on OkHttp + Gson + RxJava2.
package com.prohua.dove;

import android.app.Activity;
import android.content.Context;

import com.prohua.dove.base.Nest;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class Dove {
    static Activity activity;

    public static void workInit(Activity activity) {
        Dove.activity = activity;
    }

    @SuppressWarnings("unchecked")
    public static <T> T birth(Context context, Nest nest) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(nest.getConnectTime(), TimeUnit.SECONDS)
                .readTimeout(nest.getDisconnectTime(), TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    // global params go into every query, headers onto every request
                    Request r = chain.request();
                    HttpUrl.Builder url = r.url().newBuilder();
                    for (Map.Entry<String, String> e : nest.getGlobalParams().entrySet()) {
                        url.addQueryParameter(e.getKey(), e.getValue());
                    }
                    Request.Builder b = r.newBuilder().url(url.build());
                    for (Map.Entry<String, String> e : nest.getHeaders().entrySet()) {
                        b.header(e.getKey(), e.getValue());
                    }
                    return chain.proceed(b.build());
                })
                .build();
        return (T) new Retrofit.Builder()
                .baseUrl(nest.getBaseUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(nest.getInterfaceClass());
    }
}
