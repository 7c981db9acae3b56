/*
 * Saves or deletes the user's own home navigation on the portal and logs in again when the portal
 * token has run out. Each chain runs on the io scheduler, retries once, delivers on the main thread
 * and is bound to the view's lifecycle.
 */
package com.belsario.newyngt.mvp.presenter;

import android.app.Application;

import com.jess.arms.di.scope.ActivityScope;
import com.jess.arms.integration.AppManager;
import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.utils.RxLifecycleUtils;
import com.belsario.newyngt.mvp.contract.HomeEditContract;
import com.belsario.newyngt.mvp.model.entity.OriginLoginOne;
import com.belsario.newyngt.mvp.model.entity.OriginToken;
import com.belsario.newyngt.mvp.model.entity.SaveResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

/**
 * Each public method starts one request whose answer ends in exactly one view callback: token
 * expiry, success or failure; a transport error goes to the shared error handler and then to the
 * failure callback.
 */
@ActivityScope
public class HomeEditPresenter extends BasePresenter<HomeEditContract.Model, HomeEditContract.View> {
    /**
     * tokenOverTime types: the view repeats the delete (1) or the save (2) after its re-login.
     */
    private static final int TYPE_DELETE = 1;
    private static final int TYPE_SAVE = 2;

    /**
     * Handed to every ErrorHandleSubscriber so that transport errors get the app-wide handling
     * before the view's own failure callback.
     */
    private RxErrorHandler mErrorHandler;
    private Application mApplication;
    private AppManager mAppManager;

    /**
     * The model and view go to BasePresenter, which holds them as mModel and mRootView for the
     * request methods below.
     */
    @Inject
    public HomeEditPresenter(HomeEditContract.Model model, HomeEditContract.View rootView
            , RxErrorHandler handler, Application application, AppManager appManager) {
        super(model, rootView);
        this.mErrorHandler = handler;
        this.mApplication = application;
        this.mAppManager = appManager;
    }

    /**
     * The portal answers a dead token with error_code "40004", or with data.code "40004".
     */
    private static boolean isTokenOverTime(SaveResponse response) {
        // Because && binds tighter than ||, data's code is read only when data is non-null:
        // error_code "40004" is enough on its own, and data.code "40004" counts even when
        // error_code is null.
        return "40004".equals(response.getError_code())
                || response.getData() != null && "40004".equals(response.getData().getCode());
    }

    public void saveUserNavigateList(String token, String json) {
        // subscribeOn comes before retryWhen, so the single retry, one second after a failure,
        // also runs on io; observeOn after it means only the final outcome reaches the main
        // thread, and the lifecycle binding drops the answer once the view is gone.
        mModel.saveUserNavigateList(token, json)
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(1, 1))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<SaveResponse>(mErrorHandler) {
                    @Override
                    public void onNext(SaveResponse response) {
                        // Checked before the data test, because an expired-token answer may still
                        // carry data and must not be taken as a saved list.
                        if (isTokenOverTime(response)) {
                            mRootView.tokenOverTime(TYPE_SAVE);
                        } else if (response.getData() != null) {
                            mRootView.saveNaListSuccess(response.getData());
                        } else {
                            // No data and no token expiry: the portal's error_code is appended as
                            // text, so a null code shows as "null".
                            mRootView.saveNalistFailure("错误码：" + response.getError_code());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // super.onError runs the shared error handler first; only then does the
                        // view get its fixed failure text.
                        super.onError(t);
                        mRootView.saveNalistFailure("请求失败");
                    }
                });
    }

    /**
     * Same chain and outcome order as the save, except that a token expiry asks the view to repeat
     * a delete.
     */
    public void deleteUserNavigateList(String token) {
        mModel.deleteUserNavigateList(token)
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(1, 1))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<SaveResponse>(mErrorHandler) {
                    @Override
                    public void onNext(SaveResponse response) {
                        if (isTokenOverTime(response)) {
                            mRootView.tokenOverTime(TYPE_DELETE);
                        } else if (response.getData() != null) {
                            mRootView.deleteNaListSuccess(response.getData());
                        } else {
                            mRootView.deleteNaListFailure("错误码：" + response.getError_code());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        mRootView.deleteNaListFailure("请求失败");
                    }
                });
    }

    /**
     * Logs in to the portal again with the stored account; the view then repeats its request.
     */
    public void originLogin(String userName, String password, String deviceId) {
        // The three form fields of the portal login; HashMap accepts a null argument as a null
        // value.
        Map<String, String> codeMap = new HashMap<>();
        codeMap.put("username", userName);
        codeMap.put("password", password);
        codeMap.put("mobileBT", deviceId);
        mModel.getOriginLoginToken(codeMap)
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(1, 1))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<OriginLoginOne>(mErrorHandler) {
                    @Override
                    public void onNext(OriginLoginOne one) {
                        OriginToken data = one.getData();
                        // No data at all is a hard failure; data without a non-empty access_token
                        // forwards the portal's status text, which may itself be null.
                        if (data == null) {
                            mRootView.loginForeverFailure("登录返回为空");
                        } else if (data.getAccess_token() != null && !data.getAccess_token().isEmpty()) {
                            mRootView.loginOriginSuccess(data.getAccess_token());
                        } else {
                            mRootView.loginForeverFailure(data.getStatus());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        mRootView.loginForeverFailure("连接失败");
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared after super.onDestroy so the presenter keeps no handler or application
        // references once its view has ended.
        this.mErrorHandler = null;
        this.mAppManager = null;
        this.mApplication = null;
    }
}
