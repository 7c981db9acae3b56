/*
 * Dagger members injector for SettingActivity. It keeps a SettingPresenter provider, and on each
 * injection it takes a presenter from it and hands it to BaseActivity's presenter setter.
 */
package com.belsario.newyngt.mvp.ui.activity;

import com.jess.arms.base.BaseActivity_MembersInjector;
import com.belsario.newyngt.mvp.presenter.SettingPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingActivity_MembersInjector implements MembersInjector<SettingActivity> {
  private final Provider<SettingPresenter> mPresenterProvider;

  public SettingActivity_MembersInjector(Provider<SettingPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<SettingActivity> create(
      Provider<SettingPresenter> mPresenterProvider) {
    return new SettingActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(SettingActivity instance) {
    // get() is called once per injection; whether that yields a new or a shared presenter depends
    // on the provider's scope.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
