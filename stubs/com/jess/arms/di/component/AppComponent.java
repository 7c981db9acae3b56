/* Stand-in for MVPArms (com.jess.arms): what the app gives every screen's Dagger component. */
package com.jess.arms.di.component;

import android.app.Application;

import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public interface AppComponent {
    Application application();

    AppManager appManager();

    IRepositoryManager repositoryManager();

    RxErrorHandler rxErrorHandler();
}
