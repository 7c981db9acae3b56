/*
 * Supplies SettingPresenter instances from three Providers: model, view and error handler. They
 * are resolved on every get() call and passed to the constructor in that order. The static helpers
 * follow the same pattern as the login factory: create wraps providers, and newSettingPresenter
 * takes already-resolved values.
 */
package com.belsario.newyngt.mvp.presenter;

import com.belsario.newyngt.mvp.contract.SettingContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class SettingPresenter_Factory implements Factory<SettingPresenter> {
    private final Provider<SettingContract.Model> modelProvider;

    private final Provider<SettingContract.View> rootViewProvider;

    private final Provider<RxErrorHandler> mErrorHandlerProvider;

    public SettingPresenter_Factory(
            Provider<SettingContract.Model> modelProvider,
            Provider<SettingContract.View> rootViewProvider,
            Provider<RxErrorHandler> mErrorHandlerProvider) {
        this.modelProvider = modelProvider;
        this.rootViewProvider = rootViewProvider;
        this.mErrorHandlerProvider = mErrorHandlerProvider;
    }

    @Override
    public SettingPresenter get() {
        return provideInstance(modelProvider, rootViewProvider, mErrorHandlerProvider);
    }

    public static SettingPresenter provideInstance(
            Provider<SettingContract.Model> modelProvider,
            Provider<SettingContract.View> rootViewProvider,
            Provider<RxErrorHandler> mErrorHandlerProvider) {
        // The model comes before the view here, the reverse of LoginPresenter's constructor, so
        // the argument order must follow SettingPresenter's own constructor.
        return new SettingPresenter(modelProvider.get(), rootViewProvider.get(), mErrorHandlerProvider.get());
    }

    public static SettingPresenter_Factory create(
            Provider<SettingContract.Model> modelProvider,
            Provider<SettingContract.View> rootViewProvider,
            Provider<RxErrorHandler> mErrorHandlerProvider) {
        return new SettingPresenter_Factory(modelProvider, rootViewProvider, mErrorHandlerProvider);
    }

    public static SettingPresenter newSettingPresenter(
            SettingContract.Model model, SettingContract.View rootView, RxErrorHandler mErrorHandler) {
        return new SettingPresenter(model, rootView, mErrorHandler);
    }
}
