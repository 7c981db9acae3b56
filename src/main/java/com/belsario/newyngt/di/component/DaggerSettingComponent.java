/*
 * Builds the settings screen's object graph from an AppComponent and a SettingContract.View and
 * injects a SettingActivity. initialize() links adapters over the AppComponent to a cached
 * SettingModel and a cached SettingPresenter. The members injector gives only the presenter to the
 * activity, and nothing is created until inject() first asks for it.
 */
package com.belsario.newyngt.di.component;

import com.belsario.newyngt.mvp.contract.SettingContract;
import com.belsario.newyngt.mvp.model.SettingModel;
import com.belsario.newyngt.mvp.presenter.SettingPresenter;
import com.belsario.newyngt.mvp.presenter.SettingPresenter_Factory;
import com.belsario.newyngt.mvp.ui.activity.SettingActivity;
import com.belsario.newyngt.mvp.ui.activity.SettingActivity_MembersInjector;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.IRepositoryManager;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Hand-written in the style of Dagger's output for SettingComponent (no annotation processor runs).
 */
public final class DaggerSettingComponent implements SettingComponent {
  /**
   * Unlike the login graph, this one has no Application, AppManager or RxPermissions providers;
   * the presenter needs just the model, the view and the error handler.
   */
  private Provider<IRepositoryManager> repositoryManagerProvider;
  private Provider<SettingModel> settingModelProvider;
  private Provider<SettingContract.Model> bindSettingModelProvider;
  private Provider<SettingContract.View> viewProvider;
  private Provider<RxErrorHandler> rxErrorHandlerProvider;
  private Provider<SettingPresenter> settingPresenterProvider;
  private MembersInjector<SettingActivity> settingActivityMembersInjector;

  /**
   * Reached only through Builder.build(), after both arguments pass the null checks.
   */
  private DaggerSettingComponent(AppComponent appComponentParam, SettingContract.View viewParam) {
    initialize(appComponentParam, viewParam);
  }

  public static SettingComponent.Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final AppComponent appComponentParam, final SettingContract.View viewParam) {
    // This must be assigned before the anonymous SettingModel provider is asked for a value, since
    // that provider reads the field lazily inside get().
    this.repositoryManagerProvider = new com_jess_arms_di_component_AppComponent_repositoryManager(appComponentParam);
    // SettingModel is @ActivityScope, so one instance serves the whole component.
    this.settingModelProvider = DoubleCheck.provider(new Provider<SettingModel>() {
      @Override
      public SettingModel get() {
        return new SettingModel(repositoryManagerProvider.get());
      }
    });
    // This unchecked raw cast lets the cached SettingModel provider stand in for
    // SettingContract.Model, so the presenter receives the one cached model.
    this.bindSettingModelProvider = (Provider) settingModelProvider;
    // Wraps the view so that every get() returns that same object.
    this.viewProvider = InstanceFactory.create(viewParam);
    this.rxErrorHandlerProvider = new com_jess_arms_di_component_AppComponent_rxErrorHandler(appComponentParam);
    // Scoped as well, so the presenter injected twice is one instance.
    this.settingPresenterProvider = DoubleCheck.provider(SettingPresenter_Factory.create(bindSettingModelProvider, viewProvider, rxErrorHandlerProvider));
    // Built last because create() takes the presenter provider field's current value, which must
    // already be set.
    this.settingActivityMembersInjector = SettingActivity_MembersInjector.create(settingPresenterProvider);
  }

  @Override
  public void inject(SettingActivity activity) {
    settingActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Collects the two required inputs; a later call to a setter overwrites the earlier value.
   */
  private static final class Builder implements SettingComponent.Builder {
    private SettingContract.View view;

    private AppComponent appComponent;

    @Override
    public Builder view(SettingContract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    @Override
    public SettingComponent build() {
      // Fails with IllegalStateException naming the class when a setter was skipped.
      Preconditions.checkBuilderRequirement(view, SettingContract.View.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerSettingComponent(appComponent, view);
    }
  }

  /**
   * Forwards to the AppComponent on each call, with no caching, and turns a null result into a
   * NullPointerException carrying the message below.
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
}
