/*
 * Maps VersionCheckContract.Model to VersionCheckModel; DaggerVersionCheckComponent realises this
 * binding with a raw cast of its cached model provider.
 */
package com.belsario.newyngt.di.module;

import com.belsario.newyngt.mvp.contract.VersionCheckContract;
import com.belsario.newyngt.mvp.model.VersionCheckModel;

import dagger.Binds;
import dagger.Module;

@Module
public abstract class VersionCheckModule {
    @Binds
    abstract VersionCheckContract.Model bindVersionCheckModel(VersionCheckModel model);
}
