/* Stand-in for MVPArms (com.jess.arms): makes each Retrofit service once, over the app's Retrofit. */
package com.jess.arms.integration;

import android.app.Application;

import com.jess.arms.di.module.ClientModule;
import com.jess.arms.di.module.GlobalConfigModule;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;

public class RepositoryManager implements IRepositoryManager {
    private final Application mApplication;
    private final GlobalConfigModule mConfig;
    /**
     * This stub never evicts a service. MVPArms keeps services in a size-bounded cache from its
     * cache factory instead.
     */
    private final Map<Class<?>, Object> mRetrofitServiceCache = new HashMap<>();
    private Retrofit mRetrofit;

    public RepositoryManager(Application application, GlobalConfigModule config) {
        this.mApplication = application;
        this.mConfig = config;
    }

    @Override
    public synchronized <T> T obtainRetrofitService(Class<T> service) {
        Object retrofitService = mRetrofitServiceCache.get(service);
        if (retrofitService == null) {
            if (mRetrofit == null) {
                mRetrofit = ClientModule.provideRetrofit(mApplication, mConfig);
            }
            retrofitService = mRetrofit.create(service);
            mRetrofitServiceCache.put(service, retrofitService);
        }
        return service.cast(retrofitService);
    }
}
