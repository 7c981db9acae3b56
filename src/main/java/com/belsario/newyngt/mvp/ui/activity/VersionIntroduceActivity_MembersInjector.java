/*
 * Dagger members injector for VersionIntroduceActivity. create wraps a VersionIntroducePresenter
 * provider, and injectMembers takes one presenter from it per call and sets it through
 * BaseActivity's presenter injection.
 */
package com.belsario.newyngt.mvp.ui.activity;

import com.jess.arms.base.BaseActivity_MembersInjector;
import com.belsario.newyngt.mvp.presenter.VersionIntroducePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VersionIntroduceActivity_MembersInjector implements MembersInjector<VersionIntroduceActivity> {
  private final Provider<VersionIntroducePresenter> mPresenterProvider;

  public VersionIntroduceActivity_MembersInjector(Provider<VersionIntroducePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<VersionIntroduceActivity> create(
      Provider<VersionIntroducePresenter> mPresenterProvider) {
    return new VersionIntroduceActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(VersionIntroduceActivity instance) {
    // The presenter is the only member this injector sets on the activity; a new get() happens for
    // every injectMembers call.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
