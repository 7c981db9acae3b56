package com.belsario.newyngt.app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.jess.arms.di.module.GlobalConfigModule;
import com.jess.arms.integration.ConfigModule;
import com.belsario.newyngt.constant.Constant;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;
import okhttp3.HttpUrl;

/**
 * The MVPArms configuration, named in the manifest's meta-data. The base URL is the system
 * property "newyngt.domain", or APP_DEFAULT_DOMAIN when it is not set, read when Retrofit is first built; the domains that the
 * screens put into RetrofitUrlManager switch it per request. A failed request shows its message
 * as a toast, on the main thread whatever thread the error came on.
 */
public final class GlobalConfiguration implements ConfigModule {

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlobalConfigModule.Builder builder) {
        builder.baseurl(() -> HttpUrl.get(System.getProperty("newyngt.domain", Constant.Domain.APP_DEFAULT_DOMAIN)))
                .okhttpConfiguration((ctx, okhttpBuilder) -> RetrofitUrlManager.getInstance().with(okhttpBuilder))
                .responseErrorListener((ctx, t) -> new Handler(Looper.getMainLooper()).post(
                        () -> Toast.makeText(ctx, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show()));
    }
}
