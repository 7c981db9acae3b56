/*
 * Builds VersionCheckPresenter instances for dependency injection from five providers: model,
 * view, error handler, application and app manager. get() resolves them through provideInstance,
 * create wraps a set of providers in a new factory, and newVersionCheckPresenter constructs a
 * presenter directly from resolved values.
 */
package com.belsario.newyngt.mvp.presenter;

import android.app.Application;

import com.jess.arms.integration.AppManager;
import com.belsario.newyngt.mvp.contract.VersionCheckContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class VersionCheckPresenter_Factory implements Factory<VersionCheckPresenter> {
  /**
   * Kept as providers so each dependency is fetched only when a presenter is built.
   */
  private final Provider<VersionCheckContract.Model> modelProvider;

  private final Provider<VersionCheckContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<AppManager> appManagerProvider;

  public VersionCheckPresenter_Factory(
      Provider<VersionCheckContract.Model> modelProvider,
      Provider<VersionCheckContract.View> rootViewProvider,
      Provider<RxErrorHandler> errorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<AppManager> appManagerProvider) {
    this.modelProvider = modelProvider;
    this.rootViewProvider = rootViewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.applicationProvider = applicationProvider;
    this.appManagerProvider = appManagerProvider;
  }

  @Override
  public VersionCheckPresenter get() {
    // Each call returns a new presenter, and nothing is cached here.
    return provideInstance(
        modelProvider, rootViewProvider, errorHandlerProvider, applicationProvider, appManagerProvider);
  }

  public static VersionCheckPresenter provideInstance(
      Provider<VersionCheckContract.Model> modelProvider,
      Provider<VersionCheckContract.View> rootViewProvider,
      Provider<RxErrorHandler> errorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<AppManager> appManagerProvider) {
    // Each provider is resolved once, in the order the constructor expects.
    return new VersionCheckPresenter(
        modelProvider.get(),
        rootViewProvider.get(),
        errorHandlerProvider.get(),
        applicationProvider.get(),
        appManagerProvider.get());
  }

  public static VersionCheckPresenter_Factory create(
      Provider<VersionCheckContract.Model> modelProvider,
      Provider<VersionCheckContract.View> rootViewProvider,
      Provider<RxErrorHandler> errorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<AppManager> appManagerProvider) {
    // Only stores the providers, and nothing is resolved until get() is called.
    return new VersionCheckPresenter_Factory(
        modelProvider,
        rootViewProvider,
        errorHandlerProvider,
        applicationProvider,
        appManagerProvider);
  }

  /**
   * For callers that already hold the dependencies; no providers are involved.
   */
  public static VersionCheckPresenter newVersionCheckPresenter(
      VersionCheckContract.Model model,
      VersionCheckContract.View rootView,
      RxErrorHandler handler,
      Application application,
      AppManager appManager) {
    return new VersionCheckPresenter(model, rootView, handler, application, appManager);
  }
}
