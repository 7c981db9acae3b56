/*
 * Builds SplashPresenter instances for dependency injection by taking the model, view, error
 * handler, application and app manager from their providers and passing them to the constructor in
 * that order. get() delegates to provideInstance. create wraps a set of providers in a factory,
 * and newSplashPresenter builds a presenter from values the caller already holds.
 */
package com.belsario.newyngt.mvp.presenter;

import android.app.Application;

import com.jess.arms.integration.AppManager;
import com.belsario.newyngt.mvp.contract.SplashContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class SplashPresenter_Factory implements Factory<SplashPresenter> {
  /**
   * Providers are stored unresolved and are queried only when get() runs.
   */
  private final Provider<SplashContract.Model> modelProvider;

  private final Provider<SplashContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<AppManager> appManagerProvider;

  public SplashPresenter_Factory(
      Provider<SplashContract.Model> modelProvider,
      Provider<SplashContract.View> rootViewProvider,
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
  public SplashPresenter get() {
    // Every call builds a new presenter, because this factory keeps no cached instance.
    return provideInstance(
        modelProvider, rootViewProvider, errorHandlerProvider, applicationProvider, appManagerProvider);
  }

  public static SplashPresenter provideInstance(
      Provider<SplashContract.Model> modelProvider,
      Provider<SplashContract.View> rootViewProvider,
      Provider<RxErrorHandler> errorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<AppManager> appManagerProvider) {
    // Each provider is asked once, in constructor parameter order.
    return new SplashPresenter(
        modelProvider.get(),
        rootViewProvider.get(),
        errorHandlerProvider.get(),
        applicationProvider.get(),
        appManagerProvider.get());
  }

  public static SplashPresenter_Factory create(
      Provider<SplashContract.Model> modelProvider,
      Provider<SplashContract.View> rootViewProvider,
      Provider<RxErrorHandler> errorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<AppManager> appManagerProvider) {
    return new SplashPresenter_Factory(
        modelProvider,
        rootViewProvider,
        errorHandlerProvider,
        applicationProvider,
        appManagerProvider);
  }

  /**
   * Skips the providers entirely when the caller already has all five dependencies.
   */
  public static SplashPresenter newSplashPresenter(
      SplashContract.Model model,
      SplashContract.View rootView,
      RxErrorHandler handler,
      Application application,
      AppManager appManager) {
    return new SplashPresenter(model, rootView, handler, application, appManager);
  }
}
