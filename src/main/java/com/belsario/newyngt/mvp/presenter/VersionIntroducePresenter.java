/*
 * Loads the version history for an app system id, always for the Android platform, and hands the
 * list to the version-introduce view. The request runs on the IO scheduler, is retried once,
 * delivers on the main thread and stops with the view's lifecycle. onDestroy releases the injected
 * helpers.
 */
package com.belsario.newyngt.mvp.presenter;

import android.app.Application;

import com.jess.arms.di.scope.ActivityScope;
import com.jess.arms.integration.AppManager;
import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.utils.RxLifecycleUtils;
import com.belsario.newyngt.mvp.contract.VersionIntroduceContract;
import com.belsario.newyngt.mvp.model.entity.BaseResponse;
import com.belsario.newyngt.mvp.model.entity.ZfVersionInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

@ActivityScope
public class VersionIntroducePresenter extends BasePresenter<VersionIntroduceContract.Model, VersionIntroduceContract.View> {
    private RxErrorHandler mErrorHandler;
    private Application mApplication;
    private AppManager mAppManager;

    @Inject
    public VersionIntroducePresenter(VersionIntroduceContract.Model model
            , VersionIntroduceContract.View rootView
            , RxErrorHandler handler, Application application
            , AppManager appManager) {
        super(model, rootView);
        this.mErrorHandler = handler;
        this.mApplication = application;
        this.mAppManager = appManager;
    }

    public void getHistoryVersion(String appSysId){
        // The platform argument is fixed to Android. A failure is retried once after a one-second
        // delay.
        mModel.getVersionList(appSysId,"Android")
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(1,1))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResponse<List<ZfVersionInfo>>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseResponse<List<ZfVersionInfo>> versionList) {
                        // Null data goes to getListEmpty, a path separate from a failed request,
                        // while an empty but non-null list still goes to getVersionListSuc.
                        if (versionList.getData() != null){
                            mRootView.getVersionListSuc(versionList.getData());
                        }else{
                            mRootView.getListEmpty();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        mRootView.getVersionListFailed(t.getMessage());
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mErrorHandler = null;
        this.mAppManager = null;
        this.mApplication = null;
    }
}
