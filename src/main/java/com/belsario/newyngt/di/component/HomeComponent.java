/*
 * Declares the home screen's activity-scoped graph, built from HomeModule and an AppComponent
 * dependency, which can inject either of two activities.
 */
package com.belsario.newyngt.di.component;

import com.jess.arms.di.component.AppComponent;
import com.jess.arms.di.scope.ActivityScope;
import com.belsario.newyngt.di.module.HomeModule;
import com.belsario.newyngt.mvp.contract.HomeContract;
import com.belsario.newyngt.mvp.ui.activity.HomeActivity;
import com.belsario.newyngt.mvp.ui.activity.NewHomeActivity2;

import dagger.BindsInstance;
import dagger.Component;

@ActivityScope
@Component(modules = HomeModule.class, dependencies = AppComponent.class)
public interface HomeComponent {
    void inject(HomeActivity activity);

    /**
     * Shares HomeModule's bindings with HomeActivity; each built component keeps its own scoped
     * objects.
     */
    void inject(NewHomeActivity2 activity);

    @Component.Builder
    interface Builder {
        @BindsInstance
        HomeComponent.Builder view(HomeContract.View view);

        HomeComponent.Builder appComponent(AppComponent appComponent);

        HomeComponent build();
    }
}
