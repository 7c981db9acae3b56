/*
 * Builds the object graph for the home edit screen from its view and the AppComponent. The builder
 * checks both are set before construction, initialize creates the providers once, and inject hands
 * the activity its presenter. The repository manager, error handler, application and app manager
 * are looked up from the AppComponent each time they are requested. The model and the presenter
 * are created lazily and then kept for the component's life.
 */
package com.belsario.newyngt.di.component;

import android.app.Application;

import com.belsario.newyngt.mvp.contract.HomeEditContract;
import com.belsario.newyngt.mvp.model.HomeEditModel;
import com.belsario.newyngt.mvp.presenter.HomeEditPresenter;
import com.belsario.newyngt.mvp.presenter.HomeEditPresenter_Factory;
import com.belsario.newyngt.mvp.ui.activity.HomeEditActivity;
import com.belsario.newyngt.mvp.ui.activity.HomeEditActivity_MembersInjector;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Hand-written in the style of Dagger's output for HomeEditComponent (no annotation processor runs).
 */
public final class DaggerHomeEditComponent implements HomeEditComponent {
  private Provider<IRepositoryManager> repositoryManagerProvider;
  private Provider<HomeEditModel> homeEditModelProvider;
  private Provider<HomeEditContract.Model> bindHomeEditModelProvider;
  private Provider<HomeEditContract.View> viewProvider;
  private Provider<RxErrorHandler> rxErrorHandlerProvider;
  private Provider<Application> applicationProvider;
  private Provider<AppManager> appManagerProvider;
  private Provider<HomeEditPresenter> homeEditPresenterProvider;
  /**
   * Sets HomeEditActivity's presenter field from homeEditPresenterProvider.
   */
  private MembersInjector<HomeEditActivity> homeEditActivityMembersInjector;

  private DaggerHomeEditComponent(AppComponent appComponentParam, HomeEditContract.View viewParam) {
    initialize(appComponentParam, viewParam);
  }

  public static HomeEditComponent.Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final AppComponent appComponentParam, final HomeEditContract.View viewParam) {
    // This adapter is only called when the model is first created, since the model provider caches
    // its result.
    this.repositoryManagerProvider = new com_jess_arms_di_component_AppComponent_repositoryManager(appComponentParam);
    // HomeEditModel is @ActivityScope, so one instance serves the whole component.
    this.homeEditModelProvider = DoubleCheck.provider(new Provider<HomeEditModel>() {
      @Override
      public HomeEditModel get() {
        return new HomeEditModel(repositoryManagerProvider.get());
      }
    });
    // Unchecked cast: the contract-typed provider is the very same DoubleCheck, so the presenter
    // gets the one cached HomeEditModel.
    this.bindHomeEditModelProvider = (Provider) homeEditModelProvider;
    // The supplied view is returned as is on every request and goes into the presenter.
    this.viewProvider = InstanceFactory.create(viewParam);
    this.rxErrorHandlerProvider = new com_jess_arms_di_component_AppComponent_rxErrorHandler(appComponentParam);
    this.applicationProvider = new com_jess_arms_di_component_AppComponent_application(appComponentParam);
    this.appManagerProvider = new com_jess_arms_di_component_AppComponent_appManager(appComponentParam);
    // Scoped as well, so the presenter injected twice is one instance.
    this.homeEditPresenterProvider = DoubleCheck.provider(HomeEditPresenter_Factory.create(bindHomeEditModelProvider, viewProvider, rxErrorHandlerProvider, applicationProvider, appManagerProvider));
    // The presenter is the only member injected into HomeEditActivity.
    this.homeEditActivityMembersInjector = HomeEditActivity_MembersInjector.create(homeEditPresenterProvider);
  }

  @Override
  public void inject(HomeEditActivity activity) {
    // Repeated injections hand out the same cached presenter.
    homeEditActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Both setters throw on null, and build fails with IllegalStateException if either setter was
   * skipped, so initialize never sees a missing parameter.
   */
  private static final class Builder implements HomeEditComponent.Builder {
    private HomeEditContract.View view;

    private AppComponent appComponent;

    @Override
    public Builder view(HomeEditContract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    @Override
    public HomeEditComponent build() {
      Preconditions.checkBuilderRequirement(view, HomeEditContract.View.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerHomeEditComponent(appComponent, view);
    }
  }

  /**
   * Every get calls AppComponent.repositoryManager and turns a null answer into
   * NullPointerException.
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
   * Supplies the RxErrorHandler to the presenter factory, checked for null on every call.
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
   * Supplies the Application to the presenter factory, checked for null on every call.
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
   * Supplies the AppManager to the presenter factory, checked for null on every call.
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
