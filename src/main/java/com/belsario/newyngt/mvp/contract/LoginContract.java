/*
 * Declares the login-screen contract between an MVP view and model. The model exposes RxJava
 * sources for password and origin login, profile lookup, third-party and social account ids,
 * school info, navigation lists, device upload, push login and version info, each keyed by strings
 * or a parameter map. The view mixes UI control with result callbacks; the UI control covers
 * password visibility, keyboard animations, the cursor and a dialog. The view also hands back the
 * current user name, the current password and its Activity, so the caller can read input and drive
 * the screen through one interface.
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
import com.belsario.newyngt.mvp.model.entity.WxQQEntity;
import com.belsario.newyngt.mvp.model.entity.ZfVersionInfo;

import io.reactivex.Observable;

import java.util.Map;

public interface LoginContract {

    //对于经常使用的关于UI的方法可以定义到IView中,如显示隐藏进度条,和显示文字消息
    interface View extends IView {

        void showPassWord();

        void hidePassWord();

        void showKeyBoardExpandAnim();

        void showKeyBoardCloseAnim();

        void loginThrowable(Throwable e);

        void uploadDeviceInfoSuccess(DeviceResponseInfo deviceResponseInfo);

        void pushGeTuiSuccess(GeTuiLoginEntity geTuiLoginEntity);

        void uploadDeviceInfoFailed(String msg);

        void pushGeTuiFailed(String msg);

        void showAuthorPicDialog();

        RxPermissions getRxPermissions();

        void getCurrentVersionSuccess(ZfVersionInfo zfVersionInfo);
        void getCurrentVersionFailed(String msg);

        /**
         * Login is started through the view rather than the model, taking user name then password.
         */
        void login(String userName, String password);

        String getCurrentPassWord();

        String getCurrentUserName();

        void loginOriginSuccess(String token);
        /**
         * Same as loginOriginSuccess, but also passes the user name along with the token.
         */
        void loginOriginSuccessQzxy(String token, String userName);

        void loginForeverSuccess(String appToken, String userId);

        void loginForeverFailure(String msg);

        void loginOriginThirdSuccess(String data);

        void getSchoolInfoSuccess(SchoolEntity schoolEntity);
        void getSchoolInfoFailed(String errorMsg);

        /**
         * Adds a third string, the phone, after user name and password.
         */
        void loginWithRegisterPhone(String userName, String passWord , String phone);

        Activity getActivity();

        void initAllView();

        void setCursorPosition();

         void getNavigateListSuccess(NavigateData navigateList);
         void getNavigateListFailure(String error);

         /**
          * Takes the push client id first and the user id second, the same order as getuiLogin in
          * the model.
          */
         void pushGetuiToService(String cid ,String userId);

         void loginModifySuccess(String data);

        // 获取微信或QQ的授权信息
        void getWxQQIdSuccess(WxQQEntity wxQQEntity);
        void getWxQQIdFailed(String errorMsg);

        void initListener();
    }

    //Model层定义接口,外部只需关心Model返回的数据,无需关心内部细节,即是否使用缓存
    interface Model extends IModel {

        Observable<GeTuiLoginEntity> getuiLogin(String cid, String userId);

        Observable<NavigateResponse> getTotalNavigateList(String userId);

        Observable<DeviceResponseInfo> uploadDeviceInfo(String model, String systemName, String systemVersion, String appVersion, String registerId, String userId);

        /**
         * Takes the same string map as getOriginLoginToken, but emits ResponseAccessToken rather
         * than OriginLoginOne.
         */
        Observable<ResponseAccessToken> getLoginToken(Map<String, String> params);

        Observable<OriginLoginOne> getOriginLoginToken(Map<String, String> params);

        /**
         * This name differs by one letter from HomeContract's loginProfile. Each implementation
         * must use the spelling of its own interface.
         */
        Observable<ResponseUser> loginProfle(String accessToken, String tempAuthToken);

        Observable<OriginLoginOne> getThirdLoginWithMh(String accountType);

        Observable<BaseResponse<SchoolEntity>> getSchoolInfo(String schoolCode, boolean isTemporary);

        Observable<BaseResponse<ZfVersionInfo>> getCurrentVersionInfo(String currentVersion);

        // 获取微信或者QQ的唯一id
        Observable<WxQQEntity> getWxQQId(String accountType);
    }
}
