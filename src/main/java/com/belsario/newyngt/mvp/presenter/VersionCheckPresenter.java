/*
 * Fetches the current version info for an app system id and reports it to the version-check view,
 * showing a loading indicator while the request runs. The single chain runs on the IO scheduler,
 * retries once, delivers on the main thread and is bound to the view's lifecycle. onDestroy
 * releases the injected helpers.
 */
package com.belsario.newyngt.mvp.presenter;

import android.app.Application;

import com.jess.arms.di.scope.ActivityScope;
import com.jess.arms.integration.AppManager;
import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.utils.RxLifecycleUtils;
import com.belsario.newyngt.mvp.contract.VersionCheckContract;
import com.belsario.newyngt.mvp.model.entity.BaseResponse;
import com.belsario.newyngt.mvp.model.entity.ZfVersionInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

@ActivityScope
public class VersionCheckPresenter extends BasePresenter<VersionCheckContract.Model, VersionCheckContract.View> {
    private RxErrorHandler mErrorHandler;
    private Application mApplication;
    private AppManager mAppManager;

    @Inject
    public VersionCheckPresenter(VersionCheckContract.Model model, VersionCheckContract.View rootView
            , RxErrorHandler handler, Application application
            , AppManager appManager) {
        super(model, rootView);
        this.mErrorHandler = handler;
        this.mApplication = application;
        this.mAppManager = appManager;
    }


    public void getCurrentVersion(String appSysId){
        // doOnSubscribe comes after retryWhen, so showLoading runs once per call and not once per
        // retry. doFinally hides the indicator whether the chain completes, fails or is disposed
        // by the lifecycle binding.
        mModel.getCurrentVersion(appSysId)
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(1,1))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mRootView.showLoading();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        mRootView.hideLoading();
                    }
                })
                .subscribe(new ErrorHandleSubscriber<BaseResponse<ZfVersionInfo>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseResponse<ZfVersionInfo> infoBaseResponse) {
                        // Null data is reported as a failure with a fixed empty-data message, not
                        // as a success.
                        if (infoBaseResponse.getData() != null){
                            mRootView.getCurrentVersionSuc(infoBaseResponse.getData());
                        }else{
                            mRootView.getCurrentVersionFailed("数据获取为空");
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        mRootView.getCurrentVersionFailed(t.getMessage());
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
