/* Stand-in for MVPArms (com.jess.arms): the app-wide component, written by hand in Dagger's generated style. */
package com.jess.arms.di.component;

import android.app.Application;

import com.jess.arms.di.module.GlobalConfigModule;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.integration.RepositoryManager;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class DaggerAppComponent implements AppComponent {
    private final Application application;
    private final AppManager appManager = new AppManager();
    private final IRepositoryManager repositoryManager;
    private final RxErrorHandler rxErrorHandler;

    private DaggerAppComponent(Builder builder) {
        this.application = builder.application;
        this.repositoryManager = new RepositoryManager(builder.application, builder.globalConfigModule);
        this.rxErrorHandler = new RxErrorHandler(builder.application, builder.globalConfigModule.provideResponseErrorListener());
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public Application application() {
        return application;
    }

    @Override
    public AppManager appManager() {
        return appManager;
    }

    @Override
    public IRepositoryManager repositoryManager() {
        return repositoryManager;
    }

    @Override
    public RxErrorHandler rxErrorHandler() {
        return rxErrorHandler;
    }

    public static final class Builder {
        private Application application;
        private GlobalConfigModule globalConfigModule;

        private Builder() {
        }

        public Builder application(Application application) {
            this.application = application;
            return this;
        }

        public Builder globalConfigModule(GlobalConfigModule globalConfigModule) {
            this.globalConfigModule = globalConfigModule;
            return this;
        }

        public AppComponent build() {
            if (application == null || globalConfigModule == null) {
                throw new IllegalStateException("application and globalConfigModule must be set");
            }
            return new DaggerAppComponent(this);
        }
    }
}
