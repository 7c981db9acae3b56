/* Stand-in for MVPArms (com.jess.arms): the options a ConfigModule gives (base URL, error listener, OkHttp set-up). */
package com.jess.arms.di.module;

import androidx.annotation.Nullable;

import com.jess.arms.http.BaseUrl;

import me.jessyan.rxerrorhandler.handler.listener.ResponseErrorListener;
import okhttp3.HttpUrl;

public final class GlobalConfigModule {
    private final BaseUrl mBaseUrl;
    private final ResponseErrorListener mErrorListener;
    private final ClientModule.OkhttpConfiguration mOkhttpConfiguration;

    private GlobalConfigModule(Builder builder) {
        this.mBaseUrl = builder.baseUrl;
        this.mErrorListener = builder.responseErrorListener;
        this.mOkhttpConfiguration = builder.okhttpConfiguration;
    }

    public static Builder builder() {
        return new Builder();
    }

    public HttpUrl provideBaseUrl() {
        // A missing base URL throws here; MVPArms instead falls back to a built-in default URL.
        if (mBaseUrl == null) {
            throw new IllegalStateException("No base URL: set it with GlobalConfigModule.Builder.baseurl in a ConfigModule");
        }
        return mBaseUrl.url();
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
        private BaseUrl baseUrl;
        private ResponseErrorListener responseErrorListener;
        private ClientModule.OkhttpConfiguration okhttpConfiguration;

        private Builder() {
        }

        public Builder baseurl(BaseUrl baseUrl) {
            this.baseUrl = baseUrl;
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
