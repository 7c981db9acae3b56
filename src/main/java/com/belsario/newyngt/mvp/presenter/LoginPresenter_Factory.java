/*
 * Builds LoginPresenter instances for dependency injection, holding one Provider per constructor
 * argument. get() resolves every provider at call time and passes the values to the constructor in
 * the order view, model, error handler, application, app manager. As a result, each get() call
 * constructs a new presenter. create() wraps a set of providers in a factory, while
 * newLoginPresenter() skips providers and takes ready values.
 */
package com.belsario.newyngt.mvp.presenter;

import android.app.Application;

import com.jess.arms.integration.AppManager;
import com.belsario.newyngt.mvp.contract.LoginContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class LoginPresenter_Factory implements Factory<LoginPresenter> {
    private final Provider<LoginContract.View> rootViewProvider;

    private final Provider<LoginContract.Model> modelProvider;

    private final Provider<RxErrorHandler> errorHandlerProvider;

    private final Provider<Application> applicationProvider;

    private final Provider<AppManager> appManagerProvider;

    public LoginPresenter_Factory(
            Provider<LoginContract.View> rootViewProvider,
            Provider<LoginContract.Model> modelProvider,
            Provider<RxErrorHandler> errorHandlerProvider,
            Provider<Application> applicationProvider,
            Provider<AppManager> appManagerProvider) {
        this.rootViewProvider = rootViewProvider;
        this.modelProvider = modelProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.applicationProvider = applicationProvider;
        this.appManagerProvider = appManagerProvider;
    }

    @Override
    public LoginPresenter get() {
        return provideInstance(
                rootViewProvider, modelProvider, errorHandlerProvider, applicationProvider, appManagerProvider);
    }

    public static LoginPresenter provideInstance(
            Provider<LoginContract.View> rootViewProvider,
            Provider<LoginContract.Model> modelProvider,
            Provider<RxErrorHandler> errorHandlerProvider,
            Provider<Application> applicationProvider,
            Provider<AppManager> appManagerProvider) {
        // Each provider is asked for its value once per presenter, in constructor order. The order
        // must match LoginPresenter's constructor, which takes the view before the model.
        return new LoginPresenter(
                rootViewProvider.get(),
                modelProvider.get(),
                errorHandlerProvider.get(),
                applicationProvider.get(),
                appManagerProvider.get());
    }

    public static LoginPresenter_Factory create(
            Provider<LoginContract.View> rootViewProvider,
            Provider<LoginContract.Model> modelProvider,
            Provider<RxErrorHandler> errorHandlerProvider,
            Provider<Application> applicationProvider,
            Provider<AppManager> appManagerProvider) {
        return new LoginPresenter_Factory(
                rootViewProvider, modelProvider, errorHandlerProvider, applicationProvider, appManagerProvider);
    }

    public static LoginPresenter newLoginPresenter(
            LoginContract.View rootView,
            LoginContract.Model model,
            RxErrorHandler errorHandler,
            Application application,
            AppManager appManager) {
        // Builds the presenter directly from instances the caller already holds, with no provider
        // lookups.
        return new LoginPresenter(rootView, model, errorHandler, application, appManager);
    }
}
