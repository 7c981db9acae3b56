/* Stand-in for MVPArms (com.jess.arms): the options a ConfigModule gives (base URL, error listener, OkHttp set-up). */
package com.jess.arms.di.module;

import androidx.annotation.Nullable;

import me.jessyan.rxerrorhandler.handler.listener.ResponseErrorListener;
import okhttp3.HttpUrl;

public final class GlobalConfigModule {
    private final HttpUrl mApiUrl;
    private final ResponseErrorListener mErrorListener;
    private final ClientModule.OkhttpConfiguration mOkhttpConfiguration;

    private GlobalConfigModule(Builder builder) {
        this.mApiUrl = builder.apiUrl;
        this.mErrorListener = builder.responseErrorListener;
        this.mOkhttpConfiguration = builder.okhttpConfiguration;
    }

    public static Builder builder() {
        return new Builder();
    }

    public HttpUrl provideBaseUrl() {
        if (mApiUrl == null) {
            throw new IllegalStateException("No base URL: set it with GlobalConfigModule.Builder.baseurl in a ConfigModule");
        }
        return mApiUrl;
    }

    @Nullable
    public ResponseErrorListener provideResponseErrorListener() {
        return mErrorListener;
    }

    @Nullable
    public ClientModule.OkhttpConfiguration provideOkhttpConfiguration() {
        return mOkhttpConfiguration;
    }

    public static final class Builder {
        private HttpUrl apiUrl;
        private ResponseErrorListener responseErrorListener;
        private ClientModule.OkhttpConfiguration okhttpConfiguration;

        private Builder() {
        }

        public Builder baseurl(String baseUrl) {
            this.apiUrl = HttpUrl.get(baseUrl);
            return this;
        }

        public Builder responseErrorListener(ResponseErrorListener listener) {
            this.responseErrorListener = listener;
            return this;
        }

        public Builder okhttpConfiguration(ClientModule.OkhttpConfiguration okhttpConfiguration) {
            this.okhttpConfiguration = okhttpConfiguration;
            return this;
        }

        public GlobalConfigModule build() {
            return new GlobalConfigModule(this);
        }
    }
}
