/*
 * Drives the login screen: each public method asks the model for one request, runs it on the io
 * scheduler, delivers the result on the Android main thread and ties the subscription to the
 * view's lifecycle, then turns the response into one view callback for success or failure. There
 * are several login paths: account and password, a third-party token, and a two-step
 * token-then-profile login. There are also lookups for navigation, version, school and QQ/WeChat
 * ids, plus uploads of push and device data. The methods are independent except for the accesToken
 * field, which carries the token from the first step of foreverLogin to its success callback.
 */
package com.belsario.newyngt.mvp.presenter;

import android.app.Application;
import android.text.TextUtils;

import com.jess.arms.di.scope.ActivityScope;
import com.jess.arms.integration.AppManager;
import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.utils.RxLifecycleUtils;
import com.belsario.newyngt.mvp.contract.LoginContract;
import com.belsario.newyngt.mvp.model.entity.BaseResponse;
import com.belsario.newyngt.mvp.model.entity.DeviceResponseInfo;
import com.belsario.newyngt.mvp.model.entity.GeTuiLoginEntity;
import com.belsario.newyngt.mvp.model.entity.NavigateResponse;
import com.belsario.newyngt.mvp.model.entity.OriginLoginOne;
import com.belsario.newyngt.mvp.model.entity.OriginToken;
import com.belsario.newyngt.mvp.model.entity.ResponseAccessToken;
import com.belsario.newyngt.mvp.model.entity.ResponseUser;
import com.belsario.newyngt.mvp.model.entity.SchoolEntity;
import com.belsario.newyngt.mvp.model.entity.WxQQEntity;
import com.belsario.newyngt.mvp.model.entity.ZfVersionInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

@ActivityScope
public class LoginPresenter extends BasePresenter<LoginContract.Model, LoginContract.View> {
    /**
     * Passed to every ErrorHandleSubscriber; calling super.onError hands a failure to this shared
     * handler before the view callback runs.
     */
    private RxErrorHandler mErrorHandler;
    private Application mApplication;
    private AppManager mAppManager;

    @Inject
    public LoginPresenter(LoginContract.View view, LoginContract.Model model, RxErrorHandler errorHandler, Application application, AppManager appManager) {
        super(model, view);
        this.mErrorHandler = errorHandler;
        this.mApplication = application;
        this.mAppManager = appManager;
    }


    /**
     * 通过账号密码调用接口得到token
     *
     * @param userName
     * @param password
     * @param deviceId
     */
    public void originLogin(String userName, String password, String deviceId) {

        // Keys name the fields passed to getOriginLoginToken; the device id travels under
        // mobileBT.
        Map<String, String> codeMap = new HashMap<>();
        codeMap.put("username", userName);
        codeMap.put("password", password);
        codeMap.put("mobileBT", deviceId);
        // Runs the request on the io scheduler and retries once after a one-second delay before an
        // error is reported. It then switches to the main thread for the callbacks and is disposed
        // when the view's lifecycle ends, so no callback reaches a destroyed view.
        mModel.getOriginLoginToken(codeMap)
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(1, 1))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<OriginLoginOne>(mErrorHandler) {
                    @Override
                    public void onNext(OriginLoginOne one) {
                        // A null data object ends as a failure with a fixed message; otherwise the
                        // code field selects one of four outcomes, checked in order.
                        OriginToken data = one.getData();
                        if (data != null) {
                            String token = data.getAccess_token();
                            String code = data.getCode();
                            // Success needs both code 200 and a non-empty token. With code 200 and
                            // an empty token, the later checks also fail and the status text is
                            // reported as a failure.
                            if (code != null && code.equals("200") && token != null && !token.isEmpty()) {
                                mRootView.loginOriginSuccess(token);
                                return;
                            }
                            // Code 40010 with a non-empty URL sends the user to change the
                            // password; if the URL is null or empty, this case falls through to
                            // the failure below.
                            if (code != null && code.equals("40010") && data.getModifyPwdUrl() != null && !data.getModifyPwdUrl().isEmpty()) {
                                mRootView.loginModifySuccess(data.getModifyPwdUrl());
                                return;
                            }
                            // Code 40021 with a non-empty direct URL asks for phone registration.
                            // The token is passed on without being checked in this branch, so it
                            // may be null or empty.
                            if (code != null && code.equals("40021") && data.getDirectUrl() != null && !data.getDirectUrl().isEmpty()) {
                                mRootView.loginWithRegisterPhone(data.getDirectUrl(), token, data.getYhm());
                                return;
                            }
                            // Any other combination ends here and reports the server's status
                            // text. Examples are code 500, or 40021 with an empty direct URL.
                            mRootView.loginForeverFailure(data.getStatus());
                        } else {
                            mRootView.loginForeverFailure("登录返回为空");
                        }

                    }

                    @Override
                    public void onError(Throwable t) {
                        // The shared error handler processes the failure first, then the view
                        // always gets the same connection-failed text, whatever the error type.
                        super.onError(t);
                        mRootView.loginForeverFailure("连接失败");
                    }
                });
    }


    /**
     * 通过第三方 token 登录得到 token
     *
     * @param moveToken
     */
    public void originLoginThird(String moveToken) {

        // Same scheduling, retry and lifecycle binding as originLogin, but only the third-party
        // token is sent.
        mModel.getThirdLoginWithMh(moveToken)
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(1, 1))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<OriginLoginOne>(mErrorHandler) {
                    @Override
                    public void onNext(OriginLoginOne one) {
                        OriginToken data = one.getData();
                        if (data != null) {
                            String token = data.getAccess_token();
                            // Only null is rejected, so an empty token string still counts as
                            // success; this path has no code check.
                            if (token != null) {
                                mRootView.loginOriginThirdSuccess(token);
                                return;
                            }
                            // The error code is read from the outer response, not from data.
                            mRootView.loginForeverFailure("错误码" + one.getError_code());
                        } else {
                            mRootView.loginForeverFailure("登录返回为空");
                        }

                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        mRootView.loginForeverFailure("连接失败");
                    }
                });
    }


    /**
     * 获取全部导航信息
     *
     * @param token
     */
    public void getTotalNavigate(String token) {
        mModel.getTotalNavigateList(token)
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(1, 1))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<NavigateResponse>(mErrorHandler) {
                    @Override
                    public void onNext(NavigateResponse response) {
                        // The list sits two levels deep; a null at either level is a failure that
                        // quotes the response's error code.
                        if (response.getData() != null && response.getData().getData() != null) {
                            mRootView.getNavigateListSuccess(response.getData().getData());
                        } else {
                            mRootView.getNavigateListFailure("错误码：" + response.getError_code());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // Network or parse failures get a fixed message rather than the
                        // throwable's text.
                        mRootView.getNavigateListFailure("请求失败");
                    }
                });
    }


    /**
     * 获取更新信息
     *
     * @param versionId
     */
    public void getUpdateInfo(String versionId) {
        // Only delegates to getUpdateDetailInfo.
        getUpdateDetailInfo(versionId);
    }

    /**
     * 获取更新信息
     *
     * @param versionId
     */
    private void getUpdateDetailInfo(String versionId) {
        mModel.getCurrentVersionInfo(versionId)
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(1, 1))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResponse<ZfVersionInfo>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseResponse<ZfVersionInfo> response) {
                        // Success needs code 0 and non-null data. For example, code 0 with null
                        // data still reports failure with the server's msg.
                        if (response.getData() != null && response.getCode() == 0) {
                            mRootView.getCurrentVersionSuccess(response.getData());
                        } else {
                            mRootView.getCurrentVersionFailed(response.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The shared error handler is not called here; the view receives the
                        // throwable's own message, which can be null for some exceptions.
                        mRootView.getCurrentVersionFailed(t.getMessage());
                    }
                });
    }


    /**
     * Written on the io thread inside the flatMap of foreverLogin and read on the main thread in
     * its onNext. Each call overwrites it.
     */
    private String accesToken = "";

    /**
     * 登陆接口调用
     *
     * @param id
     * @param pwd
     */
    public void foreverLogin(String id, String pwd, String unitCode, String redirectUrl, String deviceId, String clientSecret) {
        // Unlike originLogin, this request also carries clientId, filled from unitCode, and
        // redirectUrl.
        Map<String, String> codeMap = new HashMap<>();
        codeMap.put("username", id);
        codeMap.put("password", pwd);
        codeMap.put("clientId", unitCode);
        codeMap.put("redirectUrl", redirectUrl);
        codeMap.put("mobileBT", deviceId);

        mModel.getLoginToken(codeMap)
                .flatMap(new Function<ResponseAccessToken, ObservableSource<ResponseUser>>() {
                    @Override
                    public ObservableSource<ResponseUser> apply(ResponseAccessToken responseAccessToken) throws Exception {
                        accesToken = responseAccessToken.getAccess_token();
                        // A null or empty token becomes an error carrying the server's message, so
                        // no profile request is made.
                        if (TextUtils.isEmpty(accesToken)) {
                            return Observable.error(new Throwable(responseAccessToken.getMessage()));
                        }
                        return mModel.loginProfle(accesToken, deviceId);
                    }
                })
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(1, 1))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mRootView.showLoading();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<ResponseUser>(mErrorHandler) {
                    @Override
                    public void onNext(ResponseUser responseUser) {
                        // Reports the token saved in accesToken, not anything taken from
                        // responseUser.
                        mRootView.loginForeverSuccess(accesToken, deviceId);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // The view gets the raw throwable, so an empty-token failure carries the
                        // message from the token response.
                        mRootView.loginThrowable(t);
                    }
                });
    }


    /**
     * 将 clientId 上报到服务器
     *
     * @param clientId
     * @param token
     */
    public void pushInfoToServiceTwo(String clientId, String token) {
        // Fire-and-forget variant: the result is ignored and errors go only to the shared handler,
        // with nothing sent to the view.
        mModel.getuiLogin(clientId, token)
                .retryWhen(new RetryWithDelay(1, 1))
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandleSubscriber<GeTuiLoginEntity>(mErrorHandler) {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }

                    @Override
                    public void onNext(GeTuiLoginEntity entity) {
                    }
                });
    }

    /**
     * 将 clientId 上报到服务器
     *
     * @param clientId
     * @param token
     */
    public void pushInfoToService(String clientId, String token) {
        // Same request as pushInfoToServiceTwo, but both success and failure are reported to the
        // view.
        mModel.getuiLogin(clientId, token)
                .retryWhen(new RetryWithDelay(1, 1))
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandleSubscriber<GeTuiLoginEntity>(mErrorHandler) {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        mRootView.pushGeTuiFailed(t.getMessage());
                    }

                    @Override
                    public void onNext(GeTuiLoginEntity entity) {
                        mRootView.pushGeTuiSuccess(entity);
                    }
                });
    }

    /**
     * 获取QQ和微信的id
     *
     * @param name
     */
    public void getWxQQId(String name) {
        // Here observeOn comes before retryWhen. Because subscribeOn is upstream of both, a
        // retried request still runs on the io scheduler.
        mModel.getWxQQId(name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new RetryWithDelay(1, 1))
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<WxQQEntity>(mErrorHandler) {
                    @Override
                    public void onNext(WxQQEntity entity) {
                        mRootView.getWxQQIdSuccess(entity);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Failures bypass the shared handler and pass only the message to the
                        // view.
                        mRootView.getWxQQIdFailed(t.getMessage());
                    }
                });
    }

    /**
     * 获取学校的服务
     *
     * @param currentUnitCode
     */
    public void getSchoolInfo(String currentUnitCode, boolean showWaiting) {
        // showWaiting is handed to the model unchanged; this presenter shows no loading state of
        // its own for this call.
        mModel.getSchoolInfo(currentUnitCode, showWaiting)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new RetryWithDelay(1, 1))
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResponse<SchoolEntity>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseResponse<SchoolEntity> response) {
                        // A non-zero code or null data yields the fixed no-data message rather
                        // than the server's msg.
                        if (response.getData() != null && response.getCode() == 0) {
                            mRootView.getSchoolInfoSuccess(response.getData());
                            return;
                        }
                        mRootView.getSchoolInfoFailed("暂无数据");
                    }

                    @Override
                    public void onError(Throwable t) {
                        mRootView.getSchoolInfoFailed(t.getMessage());
                    }
                });
    }

    /**
     * 上传设备信息
     *
     * @param deviceId
     * @param deviceName
     * @param systemVersion
     * @param version
     * @param getuiId
     */
    public void uploadDeviceInfoToService(String deviceId, String deviceName, String systemVersion, String version, String getuiId, String userType) {
        // All six values are forwarded to the model in the same order without any checks here.
        mModel.uploadDeviceInfo(deviceId, deviceName, systemVersion, version, getuiId, userType)
                .retryWhen(new RetryWithDelay(1, 1))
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


}
