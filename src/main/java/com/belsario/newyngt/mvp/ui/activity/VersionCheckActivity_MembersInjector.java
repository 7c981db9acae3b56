/*
 * Dagger members injector for VersionCheckActivity: create wraps a provider of
 * VersionCheckPresenter, and injectMembers takes a presenter from it and passes it to
 * BaseActivity_MembersInjector.injectMPresenter for the activity.
 */
package com.belsario.newyngt.mvp.ui.activity;

import com.jess.arms.base.BaseActivity_MembersInjector;
import com.belsario.newyngt.mvp.presenter.VersionCheckPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VersionCheckActivity_MembersInjector implements MembersInjector<VersionCheckActivity> {
  private final Provider<VersionCheckPresenter> mPresenterProvider;

  public VersionCheckActivity_MembersInjector(Provider<VersionCheckPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<VersionCheckActivity> create(
      Provider<VersionCheckPresenter> mPresenterProvider) {
    return new VersionCheckActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(VersionCheckActivity instance) {
    // get is called on each injection; whether the same presenter comes back depends on the
    // provider's scope.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
