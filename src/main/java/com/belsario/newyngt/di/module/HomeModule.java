/*
 * Binds HomeModel as HomeContract.Model and provides an activity-scoped RxPermissions for the home
 * screen's view.
 */
package com.belsario.newyngt.di.module;

import androidx.fragment.app.FragmentActivity;

import com.jess.arms.di.scope.ActivityScope;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.belsario.newyngt.mvp.contract.HomeContract;
import com.belsario.newyngt.mvp.model.HomeModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;

@Module
public abstract class HomeModule {
    @Binds
    abstract HomeContract.Model bindHomeModel(HomeModel model);

    /**
     * HomeActivity injects RxPermissions; it is made for the view's activity.
     */
    @ActivityScope
    @Provides
    public static RxPermissions provideRxPermissions(HomeContract.View view) {
        // Throws ClassCastException if the view's activity is not a FragmentActivity; the scope
        // keeps one RxPermissions per component.
        return new RxPermissions((FragmentActivity) view.getActivity());
    }
}
