/*
 * Builds HomeEditPresenter instances through Dagger's Factory interface, holding one Provider for
 * each constructor argument. get() delegates to provideInstance, which asks every Provider for a
 * value at call time and passes the results to the presenter constructor in the same order. This
 * means each get() call constructs a new presenter and does not cache one. create wraps ready
 * Providers in a factory. newHomeEditPresenter skips the Providers and builds a presenter from
 * values that are already resolved.
 */
package com.belsario.newyngt.mvp.presenter;

import android.app.Application;

import com.jess.arms.integration.AppManager;
import com.belsario.newyngt.mvp.contract.HomeEditContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class HomeEditPresenter_Factory implements Factory<HomeEditPresenter> {
  private final Provider<HomeEditContract.Model> modelProvider;

  private final Provider<HomeEditContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<Application> mApplicationProvider;

  private final Provider<AppManager> mAppManagerProvider;

  public HomeEditPresenter_Factory(Provider<HomeEditContract.Model> modelProvider,
      Provider<HomeEditContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<Application> mApplicationProvider, Provider<AppManager> mAppManagerProvider) {
    this.modelProvider = modelProvider;
    this.rootViewProvider = rootViewProvider;
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mApplicationProvider = mApplicationProvider;
    this.mAppManagerProvider = mAppManagerProvider;
  }

  @Override
  public HomeEditPresenter get() {
    // Each call resolves every Provider again, so scoping or caching depends only on what those
    // Providers do.
    return provideInstance(modelProvider, rootViewProvider, mErrorHandlerProvider, mApplicationProvider, mAppManagerProvider);
  }

  public static HomeEditPresenter provideInstance(Provider<HomeEditContract.Model> modelProvider,
      Provider<HomeEditContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<Application> mApplicationProvider, Provider<AppManager> mAppManagerProvider) {
    // The arguments must stay in the exact order of HomeEditPresenter's constructor (model, view,
    // error handler, application, app manager), because their types would not catch a swap between
    // two Providers of the same kind.
    return new HomeEditPresenter(modelProvider.get(), rootViewProvider.get(), mErrorHandlerProvider.get(), mApplicationProvider.get(), mAppManagerProvider.get());
  }

  public static HomeEditPresenter_Factory create(Provider<HomeEditContract.Model> modelProvider,
      Provider<HomeEditContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<Application> mApplicationProvider, Provider<AppManager> mAppManagerProvider) {
    return new HomeEditPresenter_Factory(modelProvider, rootViewProvider, mErrorHandlerProvider, mApplicationProvider, mAppManagerProvider);
  }

  /**
   * Builds the presenter directly from resolved dependencies, with no Provider lookups.
   */
  public static HomeEditPresenter newHomeEditPresenter(HomeEditContract.Model model,
      HomeEditContract.View rootView, RxErrorHandler mErrorHandler, Application mApplication,
      AppManager mAppManager) {
    return new HomeEditPresenter(model, rootView, mErrorHandler, mApplication, mAppManager);
  }
}
