/*
 * Declares the activity-scoped graph that fills VersionIntroduceActivity's members, implemented by
 * DaggerVersionIntroduceComponent.
 */
package com.belsario.newyngt.di.component;

import com.jess.arms.di.component.AppComponent;
import com.jess.arms.di.scope.ActivityScope;
import com.belsario.newyngt.di.module.VersionIntroduceModule;
import com.belsario.newyngt.mvp.contract.VersionIntroduceContract;
import com.belsario.newyngt.mvp.ui.activity.VersionIntroduceActivity;

import dagger.BindsInstance;
import dagger.Component;

@ActivityScope
@Component(modules = VersionIntroduceModule.class, dependencies = AppComponent.class)
public interface VersionIntroduceComponent {
    void inject(VersionIntroduceActivity activity);

    @Component.Builder
    interface Builder {
        /**
         * Registers the view as a bound instance; the implementing component wraps it in a
         * provider that returns it on every request.
         */
        @BindsInstance
        VersionIntroduceComponent.Builder view(VersionIntroduceContract.View view);

        VersionIntroduceComponent.Builder appComponent(AppComponent appComponent);

        /**
         * Fails if view() or appComponent() was not set first.
         */
        VersionIntroduceComponent build();
    }
}
