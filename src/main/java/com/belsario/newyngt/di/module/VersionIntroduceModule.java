/*
 * Binds VersionIntroduceModel as the implementation of VersionIntroduceContract.Model, the
 * module's only binding.
 */
package com.belsario.newyngt.di.module;

import com.belsario.newyngt.mvp.contract.VersionIntroduceContract;
import com.belsario.newyngt.mvp.model.VersionIntroduceModel;

import dagger.Binds;
import dagger.Module;

@Module
public abstract class VersionIntroduceModule {
    @Binds
    abstract VersionIntroduceContract.Model bindVersionIntroduceModel(VersionIntroduceModel model);
}
