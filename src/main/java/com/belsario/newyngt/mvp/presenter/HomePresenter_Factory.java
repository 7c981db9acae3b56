/*
 * Builds HomePresenter instances through Dagger's Factory interface, holding one Provider for each
 * constructor argument. get() delegates to provideInstance, which resolves every Provider at call
 * time and passes the values to the @Inject constructor in the same order. As a result, each get()
 * call constructs a new presenter and does not cache one. create wraps ready Providers in a
 * factory. newHomePresenter builds a presenter straight from already resolved dependencies.
 */
package com.belsario.newyngt.mvp.presenter;

import android.app.Application;

import com.jess.arms.integration.AppManager;
import com.belsario.newyngt.mvp.contract.HomeContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class HomePresenter_Factory implements Factory<HomePresenter> {
  private final Provider<HomeContract.Model> modelProvider;

  private final Provider<HomeContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<AppManager> appManagerProvider;

  public HomePresenter_Factory(Provider<HomeContract.Model> modelProvider,
      Provider<HomeContract.View> rootViewProvider,
      Provider<RxErrorHandler> errorHandlerProvider,
      Provider<Application> applicationProvider, Provider<AppManager> appManagerProvider) {
    this.modelProvider = modelProvider;
    this.rootViewProvider = rootViewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.applicationProvider = applicationProvider;
    this.appManagerProvider = appManagerProvider;
  }

  @Override
  public HomePresenter get() {
    // Every call resolves all five Providers again; whether the model or view is shared depends
    // only on those Providers.
    return provideInstance(modelProvider, rootViewProvider, errorHandlerProvider, applicationProvider, appManagerProvider);
  }

  public static HomePresenter provideInstance(Provider<HomeContract.Model> modelProvider,
      Provider<HomeContract.View> rootViewProvider,
      Provider<RxErrorHandler> errorHandlerProvider,
      Provider<Application> applicationProvider, Provider<AppManager> appManagerProvider) {
    // The argument order must match HomePresenter's constructor: model, view, error handler,
    // application, app manager.
    return new HomePresenter(modelProvider.get(), rootViewProvider.get(), errorHandlerProvider.get(), applicationProvider.get(), appManagerProvider.get());
  }

  public static HomePresenter_Factory create(Provider<HomeContract.Model> modelProvider,
      Provider<HomeContract.View> rootViewProvider,
      Provider<RxErrorHandler> errorHandlerProvider,
      Provider<Application> applicationProvider, Provider<AppManager> appManagerProvider) {
    return new HomePresenter_Factory(modelProvider, rootViewProvider, errorHandlerProvider, applicationProvider, appManagerProvider);
  }

  /**
   * Direct construction with no Provider lookups, for callers that already hold the dependencies.
   */
  public static HomePresenter newHomePresenter(HomeContract.Model model, HomeContract.View rootView,
      RxErrorHandler errorHandler, Application application, AppManager appManager) {
    return new HomePresenter(model, rootView, errorHandler, application, appManager);
  }
}
