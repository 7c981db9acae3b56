/*
 * Declares the activity-scoped graph for VersionCheckActivity, implemented by
 * DaggerVersionCheckComponent with VersionCheckModule and an AppComponent.
 */
package com.belsario.newyngt.di.component;

import com.jess.arms.di.component.AppComponent;
import com.jess.arms.di.scope.ActivityScope;
import com.belsario.newyngt.di.module.VersionCheckModule;
import com.belsario.newyngt.mvp.contract.VersionCheckContract;
import com.belsario.newyngt.mvp.ui.activity.VersionCheckActivity;

import dagger.BindsInstance;
import dagger.Component;

@ActivityScope
@Component(modules = VersionCheckModule.class, dependencies = AppComponent.class)
public interface VersionCheckComponent {
    void inject(VersionCheckActivity activity);

    @Component.Builder
    interface Builder {
        @BindsInstance
        VersionCheckComponent.Builder view(VersionCheckContract.View view);

        /**
         * The AppComponent supplies the repository manager, error handler, application and app
         * manager used by the model and presenter.
         */
        VersionCheckComponent.Builder appComponent(AppComponent appComponent);

        VersionCheckComponent build();
    }
}
