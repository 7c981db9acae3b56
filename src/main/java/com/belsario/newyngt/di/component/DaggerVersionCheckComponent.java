/*
 * Builds the object graph for the version check screen from an AppComponent and a
 * VersionCheckContract.View, then injects a VersionCheckActivity. The builder checks both inputs.
 * initialize() wires four adapters that forward to the AppComponent into a cached
 * VersionCheckModel and a cached VersionCheckPresenter. The members injector gives the activity
 * only the presenter, which is created along with the model on the first inject() and kept for the
 * life of this component object.
 */
package com.belsario.newyngt.di.component;

import android.app.Application;

import com.belsario.newyngt.mvp.contract.VersionCheckContract;
import com.belsario.newyngt.mvp.model.VersionCheckModel;
import com.belsario.newyngt.mvp.presenter.VersionCheckPresenter;
import com.belsario.newyngt.mvp.presenter.VersionCheckPresenter_Factory;
import com.belsario.newyngt.mvp.ui.activity.VersionCheckActivity;
import com.belsario.newyngt.mvp.ui.activity.VersionCheckActivity_MembersInjector;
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
 * Hand-written in the style of Dagger's output for VersionCheckComponent (no annotation processor runs).
 */
public final class DaggerVersionCheckComponent implements VersionCheckComponent {
  /**
   * These are set once in initialize(). The adapter fields call the AppComponent again on every
   * get(), while the model and presenter fields cache their first value.
   */
  private Provider<IRepositoryManager> repositoryManagerProvider;
  private Provider<VersionCheckModel> versionCheckModelProvider;
  private Provider<VersionCheckContract.Model> bindVersionCheckModelProvider;
  private Provider<VersionCheckContract.View> viewProvider;
  private Provider<RxErrorHandler> rxErrorHandlerProvider;
  private Provider<Application> applicationProvider;
  private Provider<AppManager> appManagerProvider;
  private Provider<VersionCheckPresenter> versionCheckPresenterProvider;
  private MembersInjector<VersionCheckActivity> versionCheckActivityMembersInjector;

  /**
   * Only Builder.build() calls this, after its null and requirement checks.
   */
  private DaggerVersionCheckComponent(AppComponent appComponentParam, VersionCheckContract.View viewParam) {
    initialize(appComponentParam, viewParam);
  }

  public static VersionCheckComponent.Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final AppComponent appComponentParam, final VersionCheckContract.View viewParam) {
    // This must be assigned before any get() on the model provider below, because that anonymous
    // provider reads the field when it runs, not when it is created.
    this.repositoryManagerProvider = new com_jess_arms_di_component_AppComponent_repositoryManager(appComponentParam);
    // VersionCheckModel is @ActivityScope, so one instance serves the whole component.
    this.versionCheckModelProvider = DoubleCheck.provider(new Provider<VersionCheckModel>() {
      @Override
      public VersionCheckModel get() {
        return new VersionCheckModel(repositoryManagerProvider.get());
      }
    });
    // This raw, unchecked cast lets the one cached VersionCheckModel answer for
    // VersionCheckContract.Model, as the @Binds method in VersionCheckModule declares.
    this.bindVersionCheckModelProvider = (Provider) versionCheckModelProvider;
    // A constant provider: the view given to the builder is returned on every get().
    this.viewProvider = InstanceFactory.create(viewParam);
    this.rxErrorHandlerProvider = new com_jess_arms_di_component_AppComponent_rxErrorHandler(appComponentParam);
    // These two adapters are used only by the presenter factory. The settings graph, whose
    // presenter takes no Application or AppManager, has neither of them.
    this.applicationProvider = new com_jess_arms_di_component_AppComponent_application(appComponentParam);
    this.appManagerProvider = new com_jess_arms_di_component_AppComponent_appManager(appComponentParam);
    // Scoped as well, so the presenter injected twice is one instance.
    this.versionCheckPresenterProvider = DoubleCheck.provider(VersionCheckPresenter_Factory.create(bindVersionCheckModelProvider, viewProvider, rxErrorHandlerProvider, applicationProvider, appManagerProvider));
    // Created after the presenter provider because create() keeps the reference it is given at
    // this moment.
    this.versionCheckActivityMembersInjector = VersionCheckActivity_MembersInjector.create(versionCheckPresenterProvider);
  }

  @Override
  public void inject(VersionCheckActivity activity) {
    versionCheckActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Each setter overwrites any earlier value, and every build() yields a separate component with
   * fresh cached objects.
   */
  private static final class Builder implements VersionCheckComponent.Builder {
    private VersionCheckContract.View view;

    private AppComponent appComponent;

    @Override
    public Builder view(VersionCheckContract.View view) {
      // A null view fails here with NullPointerException instead of later in build().
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    @Override
    public VersionCheckComponent build() {
      // Throws IllegalStateException naming the missing class if a setter was never called.
      Preconditions.checkBuilderRequirement(view, VersionCheckContract.View.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerVersionCheckComponent(appComponent, view);
    }
  }

  /**
   * Like the three adapters after it, this calls the AppComponent on each get() with no caching
   * and rejects a null result with NullPointerException.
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
