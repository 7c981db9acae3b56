/* Stand-in for MVPArms (com.jess.arms): builds the app's OkHttpClient and Retrofit from the GlobalConfigModule. */
package com.jess.arms.di.module;

import android.content.Context;

import androidx.annotation.NonNull;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ClientModule {
    private ClientModule() {
    }

    public interface OkhttpConfiguration {
        void configOkhttp(@NonNull Context context, @NonNull OkHttpClient.Builder builder);
    }

    public static Retrofit provideRetrofit(Context context, GlobalConfigModule config) {
        // The client keeps OkHttp's defaults here. The library's ClientModule also sets its own
        // timeouts and a logging interceptor before this configuration runs.
        OkHttpClient.Builder okhttp = new OkHttpClient.Builder();
        if (config.provideOkhttpConfiguration() != null) {
            config.provideOkhttpConfiguration().configOkhttp(context, okhttp);
        }
        return new Retrofit.Builder()
                .baseUrl(config.provideBaseUrl())
                .client(okhttp.build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
