/*
 * Settings model that adds no methods; it passes the injected repository manager to BaseModel,
 * with one instance per activity scope.
 */
package com.belsario.newyngt.mvp.model

import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import com.belsario.newyngt.mvp.contract.SettingContract

import javax.inject.Inject

@ActivityScope
class SettingModel @Inject
constructor(repositoryManager: IRepositoryManager) : BaseModel(repositoryManager), SettingContract.Model
