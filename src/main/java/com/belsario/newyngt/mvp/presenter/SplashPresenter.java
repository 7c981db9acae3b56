/*
 * Drives the splash screen's network work: loading school info once storage permission is granted,
 * logging in through a token-then-profile chain, and uploading device details. Each public method
 * builds an RxJava chain on the injected model that runs on the IO scheduler, delivers on the main
 * thread and is bound to the view's lifecycle, so it is dropped when the view goes away. login
 * shares the accesToken field between its token step and its success callback. onDestroy clears
 * the injected helpers, so requests are meant to start only before it.
 */
package com.belsario.newyngt.mvp.presenter;

import android.app.Application;
import android.text.TextUtils;

import com.jess.arms.di.scope.ActivityScope;
import com.jess.arms.integration.AppManager;
import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.utils.PermissionUtil;
import com.jess.arms.utils.RxLifecycleUtils;
import com.belsario.newyngt.mvp.contract.SplashContract;
import com.belsario.newyngt.mvp.model.entity.BaseResponse;
import com.belsario.newyngt.mvp.model.entity.DeviceResponseInfo;
import com.belsario.newyngt.mvp.model.entity.ResponseAccessToken;
import com.belsario.newyngt.mvp.model.entity.ResponseUser;
import com.belsario.newyngt.mvp.model.entity.SchoolEntity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

@ActivityScope
public class SplashPresenter extends BasePresenter<SplashContract.Model, SplashContract.View> {
    /**
     * Passed to every ErrorHandleSubscriber and to the permission request; set to null in
     * onDestroy.
     */
    private RxErrorHandler mErrorHandler;
    private Application mApplication;
    private AppManager mAppManager;

    @Inject
    public SplashPresenter(SplashContract.Model model, SplashContract.View rootView
            , RxErrorHandler handler, Application application
            , AppManager appManager) {
        super(model, rootView);
        this.mErrorHandler = handler;
        this.mApplication = application;
        this.mAppManager = appManager;
    }

    /**
     * 获取学校信息
     *
     * @param xxId
     * @param isQueryVersion
     */
    public void getSchoolInfo(final String xxId, final boolean isQueryVersion) {

        // The school request starts only after external storage permission is granted. On either
        // kind of denial the view shows a message asking the user to enable storage permission,
        // hides its loading indicator, and no request is made.
        PermissionUtil.externalStorage(new PermissionUtil.RequestPermission() {
            @Override
            public void onRequestPermissionSuccess() {
                requestData(xxId, isQueryVersion);
            }

            @Override
            public void onRequestPermissionFailure(List<String> permissions) {
                mRootView.showMessage("请打开文件存储权限");
                mRootView.hideLoading();
            }

            @Override
            public void onRequestPermissionFailureWithAskNeverAgain(List<String> permissions) {
                mRootView.showMessage("请打开文件存储权限");
                mRootView.hideLoading();
            }
        }, mRootView.getRxPermissions(), mErrorHandler);
    }

    /**
     * Fetches school info for xxId; isQueryVersion goes to the model unchanged.
     */
    private void requestData(String xxId, boolean isQueryVersion) {
        mModel.getSchoolInfo(xxId, isQueryVersion).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更细UI
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResponse<SchoolEntity>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseResponse<SchoolEntity> response) {
                        // A response whose data is null counts as a failure, and the view gets a
                        // fixed no-data message instead of a success call.
                        if (response.getData() != null) {
                            mRootView.getSchoolInfoSuccess(response.getData());
                        } else {
                            mRootView.getSchoolInfoFailed("暂无数据");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        mRootView.getSchoolInfoFailed(e.getMessage());
                    }
                });
    }

    /**
     * Logs in by exchanging credentials for an access token and then fetching the user profile
     * with that token. Success is reported with the token and mobieBT, not with the profile.
     */
    public void login(String username, String password
            , String clientId, String redirectUrl, String mobieBT) {


        // Form fields for the token request; the value of mobieBT is sent under the key mobileBT.
        Map<String, String> versionInfo = new HashMap<>();
        versionInfo.put("username", username);
        versionInfo.put("password", password);
        versionInfo.put("clientId", clientId);
        versionInfo.put("redirectUrl", redirectUrl);
        versionInfo.put("mobileBT", mobieBT);

        mModel.getLoginToken(versionInfo)//获取用户token
                .flatMap(new Function<ResponseAccessToken, ObservableSource<ResponseUser>>() {
                    @Override
                    public ObservableSource<ResponseUser> apply(ResponseAccessToken accessToken) throws Exception {
                        // Stored in the field before the empty check so onNext can read it later.
                        // An empty or null token becomes an error carrying the server's message,
                        // which skips the profile call and ends at loginThrowable.
                        accesToken = accessToken.getAccess_token();
                        return TextUtils.isEmpty(accesToken)
                                ? Observable.error(new Throwable(accessToken.getMessage()))
                                : mModel.loginProfle(accesToken, mobieBT);
                    }
                })
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更细UI
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<ResponseUser>(mErrorHandler) {
                    @Override
                    public void onNext(ResponseUser responseUser) {
                        // The profile body is ignored, and success is signalled with the token
                        // saved in the flatMap step.
                        mRootView.loginSuccess(accesToken, mobieBT);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The global handler processes the error first, then the view reacts to
                        // the same throwable.
                        super.onError(t);
                        mRootView.loginThrowable(t);
                    }
                });

    }
    private boolean  isFirst = true;
    /**
     * Written on the IO thread by login's flatMap and read on the main thread in its onNext;
     * starts empty.
     */
    private String accesToken = "";


    /**
     * 上传设备信息到服务
     *
     * @param deviceidentifier
     * @param devicename
     * @param devicesystem
     * @param sysversion
     * @param versionname
     * @param userid
     */
    public void uploadDeviceInfoToService(String deviceidentifier
            , String devicename
            , String devicesystem
            , String sysversion
            , String versionname
            , String userid) {
        // Sends the six device fields. A failure is retried once after a one-second delay before
        // onError runs, which calls the global handler and then passes the message to the view.
        mModel.uploadDeviceInfo(deviceidentifier, devicename, devicesystem
                , sysversion, versionname, userid)
                .retryWhen(new RetryWithDelay(1,1))
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandleSubscriber<DeviceResponseInfo>(mErrorHandler) {
                    @Override
                    public void onNext(DeviceResponseInfo deviceResponseInfo) {
                        mRootView.uploadDeviceInfoSuccess(deviceResponseInfo);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        mRootView.uploadDeviceInfoFailed(t.getMessage());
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
