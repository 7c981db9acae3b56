/*
 * Declares the activity-scoped graph that injects a HomeEditActivity, using HomeEditModule and
 * objects exposed by an AppComponent.
 */
package com.belsario.newyngt.di.component;

import com.jess.arms.di.component.AppComponent;
import com.jess.arms.di.scope.ActivityScope;
import com.belsario.newyngt.di.module.HomeEditModule;
import com.belsario.newyngt.mvp.contract.HomeEditContract;
import com.belsario.newyngt.mvp.ui.activity.HomeEditActivity;

import dagger.BindsInstance;
import dagger.Component;

@ActivityScope
@Component(modules = HomeEditModule.class, dependencies = AppComponent.class)
public interface HomeEditComponent {
    void inject(HomeEditActivity activity);

    @Component.Builder
    interface Builder {
        /**
         * The view passed here becomes a binding, so anything in this graph that needs
         * HomeEditContract.View receives this exact object.
         */
        @BindsInstance
        HomeEditComponent.Builder view(HomeEditContract.View view);

        HomeEditComponent.Builder appComponent(AppComponent appComponent);

        HomeEditComponent build();
    }
}
