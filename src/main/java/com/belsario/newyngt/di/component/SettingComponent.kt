/*
 * Builds the activity-scoped Dagger graph for the settings screen by combining SettingModule with
 * AppComponent, and injects it into SettingActivity.
 */
package com.belsario.newyngt.di.component

import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import com.belsario.newyngt.di.module.SettingModule
import com.belsario.newyngt.mvp.contract.SettingContract
import com.belsario.newyngt.mvp.ui.activity.SettingActivity

import dagger.BindsInstance
import dagger.Component

@ActivityScope
@Component(modules = arrayOf(SettingModule::class), dependencies = arrayOf(AppComponent::class))
interface SettingComponent {
    fun inject(activity: SettingActivity)

    @Component.Builder
    interface Builder {
        // Binds the view instance that SettingPresenter receives as rootView; it and appComponent
        // must both be set before build().
        @BindsInstance
        fun view(view: SettingContract.View): SettingComponent.Builder
        fun appComponent(appComponent: AppComponent): SettingComponent.Builder
        fun build(): SettingComponent
    }
}
