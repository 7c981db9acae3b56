/*
 * Builds VersionIntroducePresenter instances for dependency injection. It holds providers for the
 * model, view, error handler, application and app manager and resolves them only when a presenter
 * is requested. get() delegates to provideInstance, create wraps a set of providers in a factory,
 * and newVersionIntroducePresenter constructs a presenter from values the caller already holds.
 */
package com.belsario.newyngt.mvp.presenter;

import android.app.Application;

import com.jess.arms.integration.AppManager;
import com.belsario.newyngt.mvp.contract.VersionIntroduceContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class VersionIntroducePresenter_Factory implements Factory<VersionIntroducePresenter> {
  private final Provider<VersionIntroduceContract.Model> modelProvider;

  /**
   * Named viewProvider here, unlike the rootViewProvider field in the other factories; it supplies
   * the view passed as the presenter's second constructor argument.
   */
  private final Provider<VersionIntroduceContract.View> viewProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<AppManager> appManagerProvider;

  public VersionIntroducePresenter_Factory(
      Provider<VersionIntroduceContract.Model> modelProvider,
      Provider<VersionIntroduceContract.View> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<AppManager> appManagerProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.applicationProvider = applicationProvider;
    this.appManagerProvider = appManagerProvider;
  }

  @Override
  public VersionIntroducePresenter get() {
    // Every call yields a new presenter, because the factory keeps no instance.
    return provideInstance(
        modelProvider, viewProvider, errorHandlerProvider, applicationProvider, appManagerProvider);
  }

  public static VersionIntroducePresenter provideInstance(
      Provider<VersionIntroduceContract.Model> modelProvider,
      Provider<VersionIntroduceContract.View> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<AppManager> appManagerProvider) {
    // Providers are resolved once each, in constructor parameter order.
    return new VersionIntroducePresenter(
        modelProvider.get(),
        viewProvider.get(),
        errorHandlerProvider.get(),
        applicationProvider.get(),
        appManagerProvider.get());
  }

  public static VersionIntroducePresenter_Factory create(
      Provider<VersionIntroduceContract.Model> modelProvider,
      Provider<VersionIntroduceContract.View> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<AppManager> appManagerProvider) {
    return new VersionIntroducePresenter_Factory(
        modelProvider,
        viewProvider,
        errorHandlerProvider,
        applicationProvider,
        appManagerProvider);
  }

  /**
   * Builds a presenter directly, without going through any provider.
   */
  public static VersionIntroducePresenter newVersionIntroducePresenter(
      VersionIntroduceContract.Model model,
      VersionIntroduceContract.View view,
      RxErrorHandler handler,
      Application application,
      AppManager appManager) {
    return new VersionIntroducePresenter(model, view, handler, application, appManager);
  }
}
