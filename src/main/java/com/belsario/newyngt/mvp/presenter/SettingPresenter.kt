/*
 * Settings presenter with no logic of its own; Dagger supplies the bound SettingModel, the view
 * from SettingComponent's builder, and an RxErrorHandler kept in the public mErrorHandler
 * property.
 */
package com.belsario.newyngt.mvp.presenter

import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.mvp.BasePresenter
import com.belsario.newyngt.mvp.contract.SettingContract

import javax.inject.Inject

import me.jessyan.rxerrorhandler.core.RxErrorHandler

@ActivityScope
class SettingPresenter @Inject
constructor(model: SettingContract.Model, rootView: SettingContract.View, var mErrorHandler: RxErrorHandler) : BasePresenter<SettingContract.Model, SettingContract.View>(model, rootView)
