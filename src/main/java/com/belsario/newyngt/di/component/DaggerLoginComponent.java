/*
 * Builds the login screen's object graph from an AppComponent and a LoginContract.View, then fills
 * a LoginActivity's injected members. The builder collects both inputs and build() hands them to
 * the private constructor. initialize() then wires the providers once: adapter classes forward to
 * the AppComponent, and cached providers hold the LoginModel, the LoginPresenter and an
 * RxPermissions made from the view. inject() only runs the members injector, so those objects are
 * created on the first injection and reused by later ones on the same component.
 */
package com.belsario.newyngt.di.component;

import android.app.Application;

import com.belsario.newyngt.di.module.LoginModule;
import com.belsario.newyngt.mvp.contract.LoginContract;
import com.belsario.newyngt.mvp.model.LoginModel;
import com.belsario.newyngt.mvp.presenter.LoginPresenter;
import com.belsario.newyngt.mvp.presenter.LoginPresenter_Factory;
import com.belsario.newyngt.mvp.ui.activity.LoginActivity;
import com.belsario.newyngt.mvp.ui.activity.LoginActivity_MembersInjector;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import com.tbruyelle.rxpermissions2.RxPermissions;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Hand-written in the style of Dagger's output for LoginComponent (no annotation processor runs).
 */
public final class DaggerLoginComponent implements LoginComponent {
  /**
   * Every provider field is assigned once in initialize() and not changed afterwards.
   */
  private Provider<IRepositoryManager> repositoryManagerProvider;
  private Provider<LoginModel> loginModelProvider;
  private Provider<LoginContract.Model> bindLoginModelProvider;
  private Provider<LoginContract.View> viewProvider;
  private Provider<RxErrorHandler> rxErrorHandlerProvider;
  private Provider<Application> applicationProvider;
  private Provider<AppManager> appManagerProvider;
  private Provider<LoginPresenter> loginPresenterProvider;
  private Provider<RxPermissions> provideRxPermissionsProvider;
  private MembersInjector<LoginActivity> loginActivityMembersInjector;

  /**
   * Private, so instances come only from Builder.build(), which has already checked that both
   * arguments are non-null.
   */
  private DaggerLoginComponent(AppComponent appComponentParam, LoginContract.View viewParam) {
    initialize(appComponentParam, viewParam);
  }

  public static LoginComponent.Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final AppComponent appComponentParam, final LoginContract.View viewParam) {
    // Providers handed by value to a factory or injector must be assigned before that call, or the
    // factory would capture null. The anonymous providers below read their fields only when get()
    // runs.
    this.repositoryManagerProvider = new com_jess_arms_di_component_AppComponent_repositoryManager(appComponentParam);
    // LoginModel is @ActivityScope, so one instance serves the whole component.
    this.loginModelProvider = DoubleCheck.provider(new Provider<LoginModel>() {
      @Override
      public LoginModel get() {
        return new LoginModel(repositoryManagerProvider.get());
      }
    });
    // This raw cast lets the cached LoginModel provider answer requests for LoginContract.Model,
    // matching the @Binds in LoginModule. It is the unchecked conversion that the method's
    // annotation suppresses.
    this.bindLoginModelProvider = (Provider) loginModelProvider;
    this.viewProvider = InstanceFactory.create(viewParam);
    this.rxErrorHandlerProvider = new com_jess_arms_di_component_AppComponent_rxErrorHandler(appComponentParam);
    this.applicationProvider = new com_jess_arms_di_component_AppComponent_application(appComponentParam);
    this.appManagerProvider = new com_jess_arms_di_component_AppComponent_appManager(appComponentParam);
    // Scoped as well, so the presenter injected twice is one instance.
    this.loginPresenterProvider = DoubleCheck.provider(LoginPresenter_Factory.create(viewProvider, bindLoginModelProvider, rxErrorHandlerProvider, applicationProvider, appManagerProvider));
    // Gives one RxPermissions per component, built on the first get(). It casts view.getActivity()
    // to FragmentActivity, so that call throws ClassCastException for any other activity type.
    this.provideRxPermissionsProvider = DoubleCheck.provider(new Provider<RxPermissions>() {
      @Override
      public RxPermissions get() {
        return LoginModule.provideRxPermissions(viewProvider.get());
      }
    });
    this.loginActivityMembersInjector = LoginActivity_MembersInjector.create(loginPresenterProvider, provideRxPermissionsProvider);
  }

  /**
   * Use only on a built component. The first call creates the model, presenter and RxPermissions,
   * and a repeat call injects those same instances.
   */
  @Override
  public void inject(LoginActivity activity) {
    loginActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Both setters are required. Calling one twice keeps the last value, and each build() makes a
   * new component with its own cached objects.
   */
  private static final class Builder implements LoginComponent.Builder {
    private LoginContract.View view;

    private AppComponent appComponent;

    @Override
    public Builder view(LoginContract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    @Override
    public LoginComponent build() {
      // Throws IllegalStateException naming the class if view() or appComponent() was never
      // called; nulls were already refused in the setters.
      Preconditions.checkBuilderRequirement(view, LoginContract.View.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerLoginComponent(appComponent, view);
    }
  }

  /**
   * Each of the four adapters calls the AppComponent on every get() without caching. If that call
   * returns null, the adapter throws NullPointerException with this message.
   */
  private static class com_jess_arms_di_component_AppComponent_repositoryManager implements Provider<IRepositoryManager> {
    private final AppComponent appComponent;

    com_jess_arms_di_component_AppComponent_repositoryManager(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
      return Preconditions.checkNotNull(appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class com_jess_arms_di_component_AppComponent_rxErrorHandler implements Provider<RxErrorHandler> {
    private final AppComponent appComponent;

    com_jess_arms_di_component_AppComponent_rxErrorHandler(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RxErrorHandler get() {
      return Preconditions.checkNotNull(appComponent.rxErrorHandler(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class com_jess_arms_di_component_AppComponent_application implements Provider<Application> {
    private final AppComponent appComponent;

    com_jess_arms_di_component_AppComponent_application(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Application get() {
      return Preconditions.checkNotNull(appComponent.application(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class com_jess_arms_di_component_AppComponent_appManager implements Provider<AppManager> {
    private final AppComponent appComponent;

    com_jess_arms_di_component_AppComponent_appManager(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppManager get() {
      return Preconditions.checkNotNull(appComponent.appManager(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
