/*
 * Supplies the login graph's bindings: LoginModel for LoginContract.Model, and one RxPermissions
 * per component built from the view.
 */
package com.belsario.newyngt.di.module;

import androidx.fragment.app.FragmentActivity;

import com.jess.arms.di.scope.ActivityScope;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.belsario.newyngt.mvp.contract.LoginContract;
import com.belsario.newyngt.mvp.model.LoginModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;

@Module
public abstract class LoginModule {
    @Binds
    abstract LoginContract.Model bindLoginModel(LoginModel model);

    /**
     * LoginActivity injects RxPermissions; it is made for the view's activity.
     */
    @ActivityScope
    @Provides
    public static RxPermissions provideRxPermissions(LoginContract.View view) {
        // DaggerLoginComponent calls this from a cached provider. The cast fails with
        // ClassCastException for an activity that is not a FragmentActivity.
        return new RxPermissions((FragmentActivity) view.getActivity());
    }
}
