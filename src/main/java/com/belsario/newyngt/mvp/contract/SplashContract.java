/*
 * Declares the splash-screen contract, whose methods all also appear in HomeContract or
 * LoginContract. The model offers login by parameter map, profile lookup, device upload and school
 * info as RxJava Observables. The view receives a successful login as an access token and user id,
 * login errors as a Throwable, and school and device results through success and failure pairs. It
 * also exposes its Activity and RxPermissions.
 */
package com.belsario.newyngt.mvp.contract;

import android.app.Activity;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.belsario.newyngt.mvp.model.entity.BaseResponse;
import com.belsario.newyngt.mvp.model.entity.DeviceResponseInfo;
import com.belsario.newyngt.mvp.model.entity.ResponseAccessToken;
import com.belsario.newyngt.mvp.model.entity.ResponseUser;
import com.belsario.newyngt.mvp.model.entity.SchoolEntity;

import io.reactivex.Observable;

import java.util.Map;

public interface SplashContract {

    //对于经常使用的关于UI的方法可以定义到IView中,如显示隐藏进度条,和显示文字消息
    interface View extends IView {

        void getSchoolInfoSuccess(SchoolEntity schoolEntity);
        void getSchoolInfoFailed(String errorMsg);

        void loginThrowable(Throwable e);

        void loginSuccess(String accessToken, String userId);

        void uploadDeviceInfoSuccess(DeviceResponseInfo deviceResponseInfo);

        void uploadDeviceInfoFailed(String msg);

        Activity getActivity();

        RxPermissions getRxPermissions();

    }

    //Model层定义接口,外部只需关心Model返回的数据,无需关心内部细节,即是否使用缓存
    interface Model extends IModel {

        /**
         * Takes the access token first and the temporary auth token second.
         */
        Observable<ResponseUser> loginProfle(String accessToken, String tempAuthToken);

        Observable<DeviceResponseInfo> uploadDeviceInfo(String model, String systemName, String systemVersion, String appVersion ,String registerId, String userId);

        Observable<ResponseAccessToken> getLoginToken(Map<String, String> paramMap);

        /**
         * The same signature appears in HomeContract and LoginContract, so one implementation body
         * fits all three.
         */
        Observable<BaseResponse<SchoolEntity>> getSchoolInfo(String schoolCode, boolean isTemporary);

    }
}
