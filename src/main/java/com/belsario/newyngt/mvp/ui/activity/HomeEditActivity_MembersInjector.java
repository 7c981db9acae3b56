/*
 * Supplies a HomeEditActivity with its presenter. Each injectMembers call takes a presenter from
 * the stored Provider and passes it to the base activity's injector, which sets the inherited
 * mPresenter field.
 */
package com.belsario.newyngt.mvp.ui.activity;

import com.jess.arms.base.BaseActivity_MembersInjector;
import com.belsario.newyngt.mvp.presenter.HomeEditPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeEditActivity_MembersInjector implements MembersInjector<HomeEditActivity> {
  private final Provider<HomeEditPresenter> mPresenterProvider;

  public HomeEditActivity_MembersInjector(Provider<HomeEditPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<HomeEditActivity> create(
      Provider<HomeEditPresenter> mPresenterProvider) {
    return new HomeEditActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(HomeEditActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
