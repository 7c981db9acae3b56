/*
 * Declares the home-screen contract between an MVP view and model, covering login and token
 * refresh or validation, navigation data, device and push registration, school info, version
 * checks and APK download. Each model method returns an RxJava Observable, and the view mostly
 * pairs each request with a success callback and a failure callback carrying a message. Two
 * origin-login callbacks carry a Flutter MethodChannel.Result, which links a native login outcome
 * to a pending Dart call. The view also exposes its Activity and RxPermissions so the caller can
 * reach Android context and runtime permission requests.
 */
package com.belsario.newyngt.mvp.contract;

import android.app.Activity;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.belsario.newyngt.mvp.model.entity.BaseResponse;
import com.belsario.newyngt.mvp.model.entity.DeviceResponseInfo;
import com.belsario.newyngt.mvp.model.entity.GeTuiLoginEntity;
import com.belsario.newyngt.mvp.model.entity.NavigateData;
import com.belsario.newyngt.mvp.model.entity.NavigateResponse;
import com.belsario.newyngt.mvp.model.entity.OriginLoginOne;
import com.belsario.newyngt.mvp.model.entity.ResponseAccessToken;
import com.belsario.newyngt.mvp.model.entity.ResponseUser;
import com.belsario.newyngt.mvp.model.entity.SchoolEntity;
import com.belsario.newyngt.mvp.model.entity.ZfVersionInfo;

import io.flutter.plugin.common.MethodChannel;
import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

public interface HomeContract {

    //对于经常使用的关于UI的方法可以定义到IView中,如显示隐藏进度条,和显示文字消息
    interface View extends IView {

        void getNavigateListSuccess(NavigateData navigateList);

        void getNavigateListFailure(String error);

        void refreshTokenSuc();

        void refreshTokenFailed();

        void loginThrowable(Throwable e);

        void uploadDeviceInfoSuccess(DeviceResponseInfo deviceResponseInfo);

        void uploadDeviceInfoFailed(String msg);

        void pushGeTuiSuccess(GeTuiLoginEntity geTuiLoginEntity);

        void pushGeTuiFailed(String msg);

        void checkRegisterIdSuccess(GeTuiLoginEntity geTuiLoginEntity);

        void checkRegisterIdFailure(String msg);

        Activity getActivity();

        RxPermissions getRxPermissions();

        void loginSuccess(String accessToken ,String userId);

        /**
         * Receives the MethodChannel.Result so the reply to the Flutter side can be sent once the
         * app token is known. A Result accepts a single reply.
         */
        void loginOriginSuccess(String appToken, MethodChannel.Result result);

        void loginOriginForRoleSuccess(String appToken);

        void loginOriginForRoleFailure(String msg);

        /**
         * Gets the same Result as the success path, so whichever of the two runs answers the
         * Flutter call.
         */
        void loginOriginFailure(MethodChannel.Result result);

        void getSchoolInfoSuccess(SchoolEntity schoolEntity);
        void getSchoolInfoFailed(String errorMsg);

        void validateAccessTokenFailed();

        void validateAccessTokenSuccess();

        void getCurrentVersionSuccess(ZfVersionInfo zfVersionInfo);
        void getCurrentVersionFailed(String msg);

    }

    //Model层定义接口,外部只需关心Model返回的数据,无需关心内部细节,即是否使用缓存
    interface Model extends IModel {

        Observable<GeTuiLoginEntity> getuiLogin(String cid, String userId);

        Observable<GeTuiLoginEntity> checkRegisterId(String registerId, String userId);

        Observable<NavigateResponse> getTotalNavigateList(String userId);

        Observable<ResponseAccessToken> refreshAccessToken(String originRefreshToken, String userId);

        /**
         * Takes six strings in a fixed order: model, system name, system version, app version,
         * register id and user id. They all share one type, so a swapped pair still compiles.
         */
        Observable<DeviceResponseInfo> uploadDeviceInfo(String model, String systemName, String systemVersion, String appVersion,String registerId, String userId);

        Observable<ResponseAccessToken> getLoginToken(Map<String, String> params);

        Observable<OriginLoginOne> getOriginLoginToken(Map<String, String> params);

        Observable<BaseResponse<SchoolEntity>> getSchoolInfo(String schoolCode, boolean isTemporary);

        Observable<ResponseUser> loginProfile(String accessToken, String tempAuthToken);

        Observable<ResponseAccessToken> validateAccessToken(String accessToken, String userId);

        /**
         * Takes both the download URL and the local absolute path. The emitted ResponseBody is a
         * streamed OkHttp body that a subscriber must read and close.
         */
        Observable<ResponseBody> downLoadApk(String apkUrl, String apkAbsolutePath);

        Observable<BaseResponse<ZfVersionInfo>> getCurrentVersionInfo(String currentVersion);

    }
}
