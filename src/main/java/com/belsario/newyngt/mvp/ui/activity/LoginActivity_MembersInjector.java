/*
 * Fills a LoginActivity's injected fields from two Providers, one for the LoginPresenter and one
 * for the RxPermissions helper. injectMembers takes values from the providers and assigns them
 * through static helpers that write the fields directly. Those fields must therefore be reachable
 * from this package.
 */
package com.belsario.newyngt.mvp.ui.activity;

import com.jess.arms.base.BaseActivity_MembersInjector;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.belsario.newyngt.mvp.presenter.LoginPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<LoginPresenter> mPresenterProvider;

  private final Provider<RxPermissions> mRxPermissionsProvider;

  public LoginActivity_MembersInjector(Provider<LoginPresenter> mPresenterProvider,
      Provider<RxPermissions> mRxPermissionsProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mRxPermissionsProvider = mRxPermissionsProvider;
  }

  public static MembersInjector<LoginActivity> create(
      Provider<LoginPresenter> mPresenterProvider,
      Provider<RxPermissions> mRxPermissionsProvider) {
    return new LoginActivity_MembersInjector(mPresenterProvider, mRxPermissionsProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    injectMRxPermissions(instance, mRxPermissionsProvider.get());
    injectMPresenter(instance, mPresenterProvider.get());
  }

  /**
   * A plain field assignment with no check; whatever the provider returned is stored as is.
   */
  public static void injectMRxPermissions(LoginActivity instance, RxPermissions mRxPermissions) {
    instance.mRxPermissions = mRxPermissions;
  }

  public static void injectMPresenter(LoginActivity instance, LoginPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
