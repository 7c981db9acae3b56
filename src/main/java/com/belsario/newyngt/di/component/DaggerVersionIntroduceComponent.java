/*
 * Assembles the version introduction screen's dependencies from an AppComponent and a
 * VersionIntroduceContract.View, then fills a VersionIntroduceActivity's injected presenter.
 * build() checks that both inputs were given and calls the private constructor. Its initialize()
 * runs once to wire adapters over the AppComponent into a cached VersionIntroduceModel and a
 * cached VersionIntroducePresenter. The model and presenter are made lazily on the first inject()
 * and shared by later injections through this component.
 */
package com.belsario.newyngt.di.component;

import android.app.Application;

import com.belsario.newyngt.mvp.contract.VersionIntroduceContract;
import com.belsario.newyngt.mvp.model.VersionIntroduceModel;
import com.belsario.newyngt.mvp.presenter.VersionIntroducePresenter;
import com.belsario.newyngt.mvp.presenter.VersionIntroducePresenter_Factory;
import com.belsario.newyngt.mvp.ui.activity.VersionIntroduceActivity;
import com.belsario.newyngt.mvp.ui.activity.VersionIntroduceActivity_MembersInjector;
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
 * Hand-written in the style of Dagger's output for VersionIntroduceComponent (no annotation processor runs).
 */
public final class DaggerVersionIntroduceComponent implements VersionIntroduceComponent {
  /**
   * None of these fields change after initialize(); only the model and presenter providers hold on
   * to what they return.
   */
  private Provider<IRepositoryManager> repositoryManagerProvider;
  private Provider<VersionIntroduceModel> versionIntroduceModelProvider;
  private Provider<VersionIntroduceContract.Model> bindVersionIntroduceModelProvider;
  private Provider<VersionIntroduceContract.View> viewProvider;
  private Provider<RxErrorHandler> rxErrorHandlerProvider;
  private Provider<Application> applicationProvider;
  private Provider<AppManager> appManagerProvider;
  private Provider<VersionIntroducePresenter> versionIntroducePresenterProvider;
  private MembersInjector<VersionIntroduceActivity> versionIntroduceActivityMembersInjector;

  /**
   * Private, and reached only from Builder.build() with arguments already checked for null.
   */
  private DaggerVersionIntroduceComponent(AppComponent appComponentParam, VersionIntroduceContract.View viewParam) {
    initialize(appComponentParam, viewParam);
  }

  public static VersionIntroduceComponent.Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final AppComponent appComponentParam, final VersionIntroduceContract.View viewParam) {
    // The anonymous model provider below reads this field when its get() runs. So the field only
    // has to be assigned before the first injection, not before that provider is made.
    this.repositoryManagerProvider = new com_jess_arms_di_component_AppComponent_repositoryManager(appComponentParam);
    // VersionIntroduceModel is @ActivityScope, so one instance serves the whole component.
    this.versionIntroduceModelProvider = DoubleCheck.provider(new Provider<VersionIntroduceModel>() {
      @Override
      public VersionIntroduceModel get() {
        return new VersionIntroduceModel(repositoryManagerProvider.get());
      }
    });
    // This raw cast carries out the @Binds in VersionIntroduceModule. The cached
    // VersionIntroduceModel provider is used wherever VersionIntroduceContract.Model is required,
    // an unchecked conversion suppressed on the method.
    this.bindVersionIntroduceModelProvider = (Provider) versionIntroduceModelProvider;
    // Always returns the view passed to the builder.
    this.viewProvider = InstanceFactory.create(viewParam);
    this.rxErrorHandlerProvider = new com_jess_arms_di_component_AppComponent_rxErrorHandler(appComponentParam);
    // The Application and AppManager adapters feed only the presenter factory, where they follow
    // the model, view and error handler in argument order.
    this.applicationProvider = new com_jess_arms_di_component_AppComponent_application(appComponentParam);
    this.appManagerProvider = new com_jess_arms_di_component_AppComponent_appManager(appComponentParam);
    // Scoped as well, so the presenter injected twice is one instance.
    this.versionIntroducePresenterProvider = DoubleCheck.provider(VersionIntroducePresenter_Factory.create(bindVersionIntroduceModelProvider, viewProvider, rxErrorHandlerProvider, applicationProvider, appManagerProvider));
    // This must follow the presenter provider's assignment: create() stores the reference it
    // receives, so an unset field would be kept as null.
    this.versionIntroduceActivityMembersInjector = VersionIntroduceActivity_MembersInjector.create(versionIntroducePresenterProvider);
  }

  @Override
  public void inject(VersionIntroduceActivity activity) {
    versionIntroduceActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Needs both setters before build(). A repeated setter call replaces the value, and each build()
   * produces an independent component.
   */
  private static final class Builder implements VersionIntroduceComponent.Builder {
    private VersionIntroduceContract.View view;

    private AppComponent appComponent;

    @Override
    public Builder view(VersionIntroduceContract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public Builder appComponent(AppComponent appComponent) {
      // A null AppComponent is refused here with NullPointerException.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    @Override
    public VersionIntroduceComponent build() {
      // Throws IllegalStateException naming the class of an input that was never set.
      Preconditions.checkBuilderRequirement(view, VersionIntroduceContract.View.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerVersionIntroduceComponent(appComponent, view);
    }
  }

  /**
   * Each of the four adapter classes asks the AppComponent again on every get() and keeps nothing.
   * It throws NullPointerException with the message below when the AppComponent returns null.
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
