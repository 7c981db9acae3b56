/*
 * Tells the graph to supply HomeEditModel whenever HomeEditContract.Model is requested, with no
 * other bindings.
 */
package com.belsario.newyngt.di.module;

import com.belsario.newyngt.mvp.contract.HomeEditContract;
import com.belsario.newyngt.mvp.model.HomeEditModel;

import dagger.Binds;
import dagger.Module;

@Module
public abstract class HomeEditModule {
    @Binds
    abstract HomeEditContract.Model bindHomeEditModel(HomeEditModel model);
}
