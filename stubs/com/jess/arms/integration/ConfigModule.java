/* Stand-in for MVPArms (com.jess.arms): the app's configuration, named in the manifest's meta-data. */
package com.jess.arms.integration;

import android.content.Context;

import androidx.annotation.NonNull;

import com.jess.arms.di.module.GlobalConfigModule;

public interface ConfigModule {
    void applyOptions(@NonNull Context context, @NonNull GlobalConfigModule.Builder builder);
}
