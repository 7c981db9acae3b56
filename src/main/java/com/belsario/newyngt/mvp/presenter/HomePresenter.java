/*
 * Drives the home screen's network calls. Each public method asks the model for an RxJava stream,
 * runs it on the IO scheduler, and delivers results on the Android main thread. Each stream is
 * bound to the view's lifecycle, and success or failure is turned into a matching callback on the
 * view. Most calls allow one delayed retry, and most error paths pass through the shared
 * RxErrorHandler before the view is notified. login is the only chained flow: it fetches a token,
 * then the user profile with that token, and keeps the token in a field so the final callback can
 * hand it on.
 */
package com.belsario.newyngt.mvp.presenter;

import android.accounts.AccountsException;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.jess.arms.integration.AppManager;
import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.utils.RxLifecycleUtils;
import com.belsario.newyngt.mvp.contract.HomeContract;
import com.belsario.newyngt.mvp.model.entity.BaseResponse;
import com.belsario.newyngt.mvp.model.entity.DeviceResponseInfo;
import com.belsario.newyngt.mvp.model.entity.GeTuiLoginEntity;
import com.belsario.newyngt.mvp.model.entity.NavigateResponse;
import com.belsario.newyngt.mvp.model.entity.OriginLoginOne;
import com.belsario.newyngt.mvp.model.entity.OriginToken;
import com.belsario.newyngt.mvp.model.entity.ResponseAccessToken;
import com.belsario.newyngt.mvp.model.entity.ResponseUser;
import com.belsario.newyngt.mvp.model.entity.SchoolEntity;
import com.belsario.newyngt.mvp.model.entity.ZfVersionInfo;

import io.flutter.plugin.common.MethodChannel;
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

public class HomePresenter extends BasePresenter<HomeContract.Model, HomeContract.View> {

    private RxErrorHandler mErrorHandler;
    private Application mApplication;
    private AppManager mAppManager;

    /**
     * Token from the latest login response. It is written inside login's flatMap and read later in
     * that call's onNext, starts empty, and is replaced on every login call.
     */
    private String accesToken = "";

    /**
     * The model and view go to BasePresenter, which exposes them as mModel and mRootView for every
     * method below.
     */
    @Inject
    public HomePresenter(HomeContract.Model model, HomeContract.View rootView
            , RxErrorHandler handler, Application application, AppManager appManager) {
        super(model, rootView);
        this.mErrorHandler = handler;
        this.mApplication = application;
        this.mAppManager = appManager;
    }

    public void checkRegisterId(String userId, String registerId) {
        // RetryWithDelay(1, 1) resubscribes once after a one-second pause before an error reaches
        // the subscriber. bindToLifecycle ends the subscription when the view's lifecycle ends, so
        // no view callbacks arrive after that.
        mModel.checkRegisterId(userId, registerId).retryWhen(new RetryWithDelay(1, 1))
                .subscribeOn(Schedulers.io()).compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandleSubscriber<GeTuiLoginEntity>(mErrorHandler) {
                    @Override
                    public void onNext(GeTuiLoginEntity geTuiLoginEntity) {
                        mRootView.checkRegisterIdSuccess(geTuiLoginEntity);
                    }
                    @Override
                    public void onError(Throwable t) {
                        // super.onError hands the error to the shared RxErrorHandler first; the
                        // view then gets the raw exception message, which can be null.
                        super.onError(t);
                        mRootView.checkRegisterIdFailure((t.getMessage()));
                    }
                });
    }

    public void getSchoolInfo(String schoolCode, boolean isOrigin){
        mModel.getSchoolInfo(schoolCode,isOrigin).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new RetryWithDelay(1, 1))
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResponse<SchoolEntity>>(mErrorHandler) {
                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull BaseResponse<SchoolEntity> schoolEntityBaseResponse) {
                        // Both a non-null payload and code 0 are required. Code 0 without data, or
                        // data with any other code, is reported as a fixed no-data message.
                        if (schoolEntityBaseResponse.getData() != null && schoolEntityBaseResponse.getCode() == 0){
                            mRootView.getSchoolInfoSuccess(schoolEntityBaseResponse.getData());
                        }else {
                            mRootView.getSchoolInfoFailed(("暂无数据"));
                        }
                    }
                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable t) {
                        // This override does not call super, so the error skips the shared
                        // RxErrorHandler and only the view is told.
                        mRootView.getSchoolInfoFailed(t.getMessage());
                    }
                });
    }

    public void getTotalNavigate(String accessToken) {
        mModel.getTotalNavigateList(accessToken).subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(1, 1)).observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<NavigateResponse>(mErrorHandler) {
                    @Override
                    public void onNext(NavigateResponse navigateResponse) {
                        // The list sits two levels deep in the response. If either level is null,
                        // the view gets a fixed prefix followed by the server's error_code; for
                        // example, code 1001 yields the prefix plus 1001.
                        if (navigateResponse.getData() != null && navigateResponse.getData().getData() != null) {
                            mRootView.getNavigateListSuccess(navigateResponse.getData().getData());
                        } else {
                            mRootView.getNavigateListFailure("错误码：" + navigateResponse.getError_code());
                        }
                    }
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // Transport or parsing failures get a fixed message rather than the
                        // exception text.
                        mRootView.getNavigateListFailure("请求失败");
                    }
                });
    }

    public void getUpdateInfo(String appId) {
        // Only delegates to the private getUpdateDetailInfo.
        getUpdateDetailInfo(appId);
    }

    public void pushJpushInfoToService(String userId, String jpushId) {
        mModel.getuiLogin(userId,jpushId)
                .retryWhen(new RetryWithDelay(1, 1))
                .subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandleSubscriber<GeTuiLoginEntity>(mErrorHandler) {
                    @Override
                    public void onNext(GeTuiLoginEntity geTuiLoginEntity) {
                        // Success is only logged, and errors go only to the shared handler, so the
                        // view hears nothing either way.
                        Log.d("----", "onNext: ");
                    }
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }
                });
    }

    private void getUpdateDetailInfo(String appId) {
        mModel.getCurrentVersionInfo(appId).subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(1, 1))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResponse<ZfVersionInfo>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseResponse<ZfVersionInfo> zfVersionInfoBaseResponse) {
                        // Same rule as getSchoolInfo: data must be non-null and code must be 0.
                        // Otherwise the view receives the server's msg field.
                        if (zfVersionInfoBaseResponse.getData() != null && zfVersionInfoBaseResponse.getCode() == 0) {
                            mRootView.getCurrentVersionSuccess(zfVersionInfoBaseResponse.getData());
                        } else {
                            mRootView.getCurrentVersionFailed(zfVersionInfoBaseResponse.getMsg());
                        }
                    }
                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable t) {
                        // No super call here, so the shared RxErrorHandler never sees this error.
                        mRootView.getCurrentVersionFailed(t.getMessage());
                    }
                });
    }

    public void validateAccessToken(String accessToken, String deviceID) {
        mModel.validateAccessToken(accessToken, deviceID).subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(1, 1))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<ResponseAccessToken>(mErrorHandler) {
                    @Override
                    public void onNext(ResponseAccessToken accessToken) {
                        // Writing "200".equals(...) means a null code takes the expired branch
                        // instead of throwing.
                        if ("200".equals(accessToken.getCode())){
                            Log.d("----", "validateAccessTokenSuccess: 验证Token未过期");
                            mRootView.validateAccessTokenSuccess();
                        }else {
                            Log.d("----", "validateAccessTokenFailed: 验证Token已过期");
                            mRootView.validateAccessTokenFailed();
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Errors reach only the shared handler, so neither
                        // validateAccessTokenSuccess nor validateAccessTokenFailed runs on a
                        // transport failure.
                        super.onError(e);
                    }
                });
    }

    public void uploadDeviceInfoToService(String userId, String deviceId, String appVersion, String deviceModel, String deviceAlias, String deviceToken) {
        mModel.uploadDeviceInfo(userId, deviceId, appVersion, deviceModel, deviceAlias, deviceToken)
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

    public void refreshAccessToken(String deviceID, String accessToken) {
        mModel.refreshAccessToken(deviceID, accessToken).subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(1, 1))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<ResponseAccessToken>(mErrorHandler){
                    @Override
                    public void onNext(ResponseAccessToken responseAccessToken) {
                        // Any code other than "200", including null, calls refreshTokenFailed.
                        if ("200".equals(responseAccessToken.getCode())){
                            Log.d("----", "refreshAccessToken: 刷新Token成功");
                            mRootView.refreshTokenSuc();
                        }else {
                            Log.d("----", "refreshAccessToken: 刷新Token失败，重新登陆");
                            mRootView.refreshTokenFailed();
                        }
                    }
                    @Override
                    public void onError(Throwable t) {
                        // As in validateAccessToken, a transport error calls neither
                        // refreshTokenSuc nor refreshTokenFailed.
                        super.onError(t);
                    }
                });
    }

    public void originLoginForRole(String username, String password, String deviceID) {
        // The device ID travels under the key mobileBT; originLogin builds the same three-key map.
        Map<String, String> loginMap = new HashMap<>();
        loginMap.put("username",username);
        loginMap.put("password",password);
        loginMap.put("mobileBT",deviceID);
        mModel.getOriginLoginToken(loginMap).subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(1, 1)).observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<OriginLoginOne>(mErrorHandler){
                    @Override
                    public void onNext(OriginLoginOne originLoginOne) {
                        // A missing data object, a missing access_token and a transport error all
                        // end in the same failure call with an empty message.
                        OriginToken data = originLoginOne.getData();
                        if (data != null){
                            String access_token = data.getAccess_token();
                            if (access_token != null){
                                mRootView.loginOriginForRoleSuccess(access_token);
                            }else {
                                mRootView.loginOriginForRoleFailure("");
                            }
                        }else {
                            mRootView.loginOriginForRoleFailure("");
                        }
                    }
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        mRootView.loginOriginForRoleFailure("");
                    }
                });
    }

    /**
     * Sends the same request as originLoginForRole, but passes the Flutter MethodChannel.Result
     * into every view callback so the view can reply to the Dart-side caller.
     */
    public void originLogin(String userName,String password,String deviceID,MethodChannel.Result result){
        Map<String, String> loginMap = new HashMap<>();
        loginMap.put("username",userName);
        loginMap.put("password",password);
        loginMap.put("mobileBT",deviceID);
        mModel.getOriginLoginToken(loginMap)
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(1, 1))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<OriginLoginOne>(mErrorHandler){
                    @Override
                    public void onNext(OriginLoginOne originLoginOne) {
                        OriginToken data = originLoginOne.getData();
                        if (data != null){
                            String access_token = data.getAccess_token();
                            if (access_token != null){
                                mRootView.loginOriginSuccess(access_token,result);
                            }else {
                                mRootView.loginOriginFailure(result);
                            }
                        }else {
                            mRootView.loginOriginFailure(result);
                        }
                    }
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        mRootView.loginOriginFailure(result);
                    }
                });
    }

    public void login(String userName,String password,String clientId,String responseType,String deviceID){
        // Unlike the origin logins, this map also carries clientId, and the responseType argument
        // is sent under the key redirectUrl.
        Map<String, String> loginMap = new HashMap<>();
        loginMap.put("username",userName);
        loginMap.put("password",password);
        loginMap.put("clientId",clientId);
        loginMap.put("redirectUrl",responseType);
        loginMap.put("mobileBT",deviceID);
        // No retryWhen here, so a failed token or profile request is reported on the first
        // failure.
        mModel.getLoginToken(loginMap)
                .flatMap(new Function<ResponseAccessToken, ObservableSource<ResponseUser>>() {
                    @Override
                    public ObservableSource<ResponseUser> apply(ResponseAccessToken accessToken) throws Exception {

                        // The token is stored before it is checked, so an empty token still
                        // overwrites any value left from an earlier login.
                        accesToken = accessToken.getAccess_token();
                        if (TextUtils.isEmpty(accesToken)){
                            // An empty token with code 40003 becomes an AccountsException, giving
                            // loginThrowable a distinct type for that case. Any other empty-token
                            // response becomes a plain Throwable carrying the server message.
                            if ("40003".equals(accessToken.getCode())){
                                return Observable.error(new AccountsException());
                            }else {
                                String message = accessToken.getMessage();
                                return Observable.error(new Throwable(message));
                            }
                        }
                        // Only a non-empty token reaches the profile request, whose single
                        // ResponseUser emission decides success.
                        return mModel.loginProfile(accesToken,deviceID);
                    }
                })
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<ResponseUser>(mErrorHandler) {
                    @Override
                    public void onNext(ResponseUser responseUser) {
                        // The profile content is not read; success passes the token saved in the
                        // flatMap plus the caller's device ID.
                        mRootView.loginSuccess(accesToken,deviceID);
                    }
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // Receives the AccountsException, the server-message Throwable, or any
                        // transport error from either request.
                        mRootView.loginThrowable(t);
                    }
                });
    }
}
