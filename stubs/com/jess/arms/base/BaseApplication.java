/* Stand-in for MVPArms (com.jess.arms): builds the AppComponent from the ConfigModules named in the manifest. */
package com.jess.arms.base;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import com.jess.arms.di.component.AppComponent;
import com.jess.arms.di.component.DaggerAppComponent;
import com.jess.arms.di.module.GlobalConfigModule;
import com.jess.arms.integration.ConfigModule;
import com.jess.arms.utils.Preconditions;

import java.util.ArrayList;
import java.util.List;

public class BaseApplication extends Application implements App {
    private static final String MODULE_VALUE = "ConfigModule";
    private AppComponent mAppComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        GlobalConfigModule.Builder builder = GlobalConfigModule.builder();
        for (ConfigModule module : parseConfigModules()) {
            // Only applyOptions is called on each module. The library's AppDelegate also collects
            // each module's app, activity and fragment lifecycle hooks, which this stub never
            // runs.
            module.applyOptions(this, builder);
        }
        mAppComponent = DaggerAppComponent.builder().application(this).globalConfigModule(builder.build()).build();
    }

    @NonNull
    @Override
    public AppComponent getAppComponent() {
        Preconditions.checkNotNull(mAppComponent, "AppComponent is made in BaseApplication.onCreate");
        return mAppComponent;
    }

    /** Each meta-data entry whose value is "ConfigModule" names a ConfigModule class, as in MVPArms' ManifestParser. */
    private List<ConfigModule> parseConfigModules() {
        List<ConfigModule> modules = new ArrayList<>();
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                for (String key : info.metaData.keySet()) {
                    if (MODULE_VALUE.equals(info.metaData.get(key))) {
                        modules.add((ConfigModule) Class.forName(key).getDeclaredConstructor().newInstance());
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException | ReflectiveOperationException e) {
            throw new RuntimeException("Unable to load the ConfigModules", e);
        }
        return modules;
    }
}
