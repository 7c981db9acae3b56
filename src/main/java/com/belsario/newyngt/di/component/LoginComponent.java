/*
 * Declares the login graph, implemented by DaggerLoginComponent, which injects a LoginActivity
 * using LoginModule and an AppComponent.
 */
package com.belsario.newyngt.di.component;

import com.jess.arms.di.component.AppComponent;
import com.jess.arms.di.scope.ActivityScope;
import com.belsario.newyngt.di.module.LoginModule;
import com.belsario.newyngt.mvp.contract.LoginContract;
import com.belsario.newyngt.mvp.ui.activity.LoginActivity;

import dagger.BindsInstance;
import dagger.Component;

@ActivityScope
@Component(modules = LoginModule.class, dependencies = AppComponent.class)
public interface LoginComponent {
    void inject(LoginActivity activity);

    @Component.Builder
    interface Builder {
        /**
         * Binds the view as an instance; LoginModule.provideRxPermissions takes its activity from
         * it.
         */
        @BindsInstance
        LoginComponent.Builder view(LoginContract.View view);

        LoginComponent.Builder appComponent(AppComponent appComponent);

        /**
         * Both view() and appComponent() must be called first.
         */
        LoginComponent build();
    }
}
