/*
 * Builds the object graph for the home screens from one view and the app-wide AppComponent. The
 * builder takes both, and initialize wires every provider once. The inject methods then fill the
 * activities' fields from those providers. App-wide objects are fetched from the AppComponent
 * through small adapter providers on each request. The model, the presenter and RxPermissions are
 * wrapped in DoubleCheck, so each is created on first request and then reused for the component's
 * life.
 */
package com.belsario.newyngt.di.component;

import android.app.Application;

import com.belsario.newyngt.di.module.HomeModule;
import com.belsario.newyngt.mvp.contract.HomeContract;
import com.belsario.newyngt.mvp.model.HomeModel;
import com.belsario.newyngt.mvp.presenter.HomePresenter;
import com.belsario.newyngt.mvp.presenter.HomePresenter_Factory;
import com.belsario.newyngt.mvp.ui.activity.HomeActivity;
import com.belsario.newyngt.mvp.ui.activity.HomeActivity_MembersInjector;
import com.belsario.newyngt.mvp.ui.activity.NewHomeActivity2;
import com.jess.arms.base.BaseActivity_MembersInjector;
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
 * Hand-written in the style of Dagger's output for HomeComponent (no annotation processor runs).
 */
public final class DaggerHomeComponent implements HomeComponent {
  private Provider<IRepositoryManager> repositoryManagerProvider;
  private Provider<HomeModel> homeModelProvider;
  private Provider<HomeContract.Model> bindHomeModelProvider;
  private Provider<HomeContract.View> viewProvider;
  private Provider<RxErrorHandler> rxErrorHandlerProvider;
  private Provider<Application> applicationProvider;
  private Provider<AppManager> appManagerProvider;
  private Provider<HomePresenter> homePresenterProvider;
  private Provider<RxPermissions> provideRxPermissionsProvider;
  /**
   * Sets HomeActivity's presenter and RxPermissions fields from the scoped providers below.
   */
  private MembersInjector<HomeActivity> homeActivityMembersInjector;

  private DaggerHomeComponent(AppComponent appComponentParam, HomeContract.View viewParam) {
    initialize(appComponentParam, viewParam);
  }

  public static HomeComponent.Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final AppComponent appComponentParam, final HomeContract.View viewParam) {
    // These adapters ask the AppComponent again on every get and cache nothing; a null answer
    // throws NullPointerException.
    this.repositoryManagerProvider = new com_jess_arms_di_component_AppComponent_repositoryManager(appComponentParam);
    // HomeModel is @ActivityScope, so one instance serves the whole component.
    this.homeModelProvider = DoubleCheck.provider(new Provider<HomeModel>() {
      @Override
      public HomeModel get() {
        return new HomeModel(repositoryManagerProvider.get());
      }
    });
    // The raw cast lets the provider of the concrete model serve the contract type, so both hand
    // out the same HomeModel.
    this.bindHomeModelProvider = (Provider) homeModelProvider;
    // This always returns the view given to the builder, and that view feeds the presenter and
    // RxPermissions.
    this.viewProvider = InstanceFactory.create(viewParam);
    this.rxErrorHandlerProvider = new com_jess_arms_di_component_AppComponent_rxErrorHandler(appComponentParam);
    this.applicationProvider = new com_jess_arms_di_component_AppComponent_application(appComponentParam);
    this.appManagerProvider = new com_jess_arms_di_component_AppComponent_appManager(appComponentParam);
    // Scoped as well, so the presenter injected twice is one instance.
    this.homePresenterProvider = DoubleCheck.provider(HomePresenter_Factory.create(bindHomeModelProvider, viewProvider, rxErrorHandlerProvider, applicationProvider, appManagerProvider));
    // HomeModule builds RxPermissions from the view, and DoubleCheck makes that happen only once.
    this.provideRxPermissionsProvider = DoubleCheck.provider(new Provider<RxPermissions>() {
      @Override
      public RxPermissions get() {
        return HomeModule.provideRxPermissions(viewProvider.get());
      }
    });
    this.homeActivityMembersInjector = HomeActivity_MembersInjector.create(homePresenterProvider, provideRxPermissionsProvider);
  }

  @Override
  public void inject(HomeActivity activity) {
    // Each call re-injects the same scoped presenter and RxPermissions into the activity passed
    // in.
    homeActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(NewHomeActivity2 activity) {
    // Its only injected member is BaseActivity's presenter.
    BaseActivity_MembersInjector.injectMPresenter(activity, homePresenterProvider.get());
  }

  /**
   * The setters reject null at once. build throws IllegalStateException naming any type whose
   * setter was never called, so the component is never created half-wired.
   */
  private static final class Builder implements HomeComponent.Builder {
    private HomeContract.View view;

    private AppComponent appComponent;

    @Override
    public Builder view(HomeContract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    @Override
    public HomeComponent build() {
      Preconditions.checkBuilderRequirement(view, HomeContract.View.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerHomeComponent(appComponent, view);
    }
  }

  /**
   * Forwards to AppComponent.repositoryManager, which HomeModel needs on its first creation.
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

  /**
   * Forwards to AppComponent.rxErrorHandler for the presenter factory.
   */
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

  /**
   * Forwards to AppComponent.application for the presenter factory.
   */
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

  /**
   * Forwards to AppComponent.appManager for the presenter factory.
   */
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
