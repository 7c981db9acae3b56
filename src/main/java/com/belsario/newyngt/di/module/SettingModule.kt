/*
 * Tells Dagger to supply SettingModel wherever SettingContract.Model is requested, such as in
 * SettingPresenter.
 */
package com.belsario.newyngt.di.module

import com.belsario.newyngt.mvp.contract.SettingContract
import com.belsario.newyngt.mvp.model.SettingModel

import dagger.Binds
import dagger.Module

@Module
abstract class SettingModule {
    @Binds
    abstract fun bindModel(model: SettingModel): SettingContract.Model

}
