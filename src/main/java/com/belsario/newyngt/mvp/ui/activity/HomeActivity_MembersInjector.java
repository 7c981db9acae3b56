/*
 * Injects HomeActivity's presenter through the base activity injector and its RxPermissions field
 * directly, each from its own provider. create and the constructor only store the providers; every
 * injectMembers call asks each provider for a value, so whether that value is shared depends on
 * how the provider is bound.
 */
package com.belsario.newyngt.mvp.ui.activity;

import com.jess.arms.base.BaseActivity_MembersInjector;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.belsario.newyngt.mvp.presenter.HomePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeActivity_MembersInjector implements MembersInjector<HomeActivity> {
  private final Provider<HomePresenter> mPresenterProvider;

  private final Provider<RxPermissions> mRxPermissionsProvider;

  public HomeActivity_MembersInjector(Provider<HomePresenter> mPresenterProvider,
      Provider<RxPermissions> mRxPermissionsProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mRxPermissionsProvider = mRxPermissionsProvider;
  }

  public static MembersInjector<HomeActivity> create(Provider<HomePresenter> mPresenterProvider,
      Provider<RxPermissions> mRxPermissionsProvider) {
    return new HomeActivity_MembersInjector(mPresenterProvider, mRxPermissionsProvider);
  }

  @Override
  public void injectMembers(HomeActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    injectMRxPermissions(instance, mRxPermissionsProvider.get());
  }

  public static void injectMRxPermissions(HomeActivity instance, RxPermissions mRxPermissions) {
    // Assigned directly, so mRxPermissions cannot be private in HomeActivity.
    instance.mRxPermissions = mRxPermissions;
  }
}
