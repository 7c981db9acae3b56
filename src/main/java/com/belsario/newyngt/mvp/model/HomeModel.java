/*
 * Gives the home screen's presenter one Observable per server call: each method fetches the
 * Retrofit proxy of a service interface from the injected repository manager and forwards its
 * arguments in order. That interface's Domain-Name header picks the host, so device calls reach
 * school_common, portal calls school_custom, login calls login_url and CommonService calls the
 * base URL. A request runs only when its Observable is subscribed.
 */
package com.belsario.newyngt.mvp.model;

import com.jess.arms.di.scope.ActivityScope;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.belsario.newyngt.mvp.contract.HomeContract;
import com.belsario.newyngt.mvp.model.api.service.CommonService;
import com.belsario.newyngt.mvp.model.api.service.DeviceService;
import com.belsario.newyngt.mvp.model.api.service.LoginService;
import com.belsario.newyngt.mvp.model.api.service.PortalService;
import com.belsario.newyngt.mvp.model.entity.BaseResponse;
import com.belsario.newyngt.mvp.model.entity.DeviceResponseInfo;
import com.belsario.newyngt.mvp.model.entity.GeTuiLoginEntity;
import com.belsario.newyngt.mvp.model.entity.NavigateResponse;
import com.belsario.newyngt.mvp.model.entity.OriginLoginOne;
import com.belsario.newyngt.mvp.model.entity.ResponseAccessToken;
import com.belsario.newyngt.mvp.model.entity.ResponseUser;
import com.belsario.newyngt.mvp.model.entity.SchoolEntity;
import com.belsario.newyngt.mvp.model.entity.ZfVersionInfo;

import io.reactivex.Observable;

import java.util.Map;

import javax.inject.Inject;

import okhttp3.ResponseBody;

/**
 * Home requests: the login server (tokens, profile), the portal, the device calls and the base
 * server (school, version, APK).
 */
@ActivityScope
public class HomeModel extends BaseModel implements HomeContract.Model {

    /**
     * Dagger builds it within the activity scope from the app-wide repository manager.
     */
    @Inject
    public HomeModel(IRepositoryManager repositoryManager) {
        // BaseModel stores the manager as mRepositoryManager, the only state the request methods
        // read.
        super(repositoryManager);
    }

    @Override
    public Observable<GeTuiLoginEntity> getuiLogin(String cid, String userId) {
        // cid is posted as the sjsbh field and userId as account.
        return mRepositoryManager.obtainRetrofitService(DeviceService.class).getuiLogin(cid, userId);
    }
    @Override
    public Observable<NavigateResponse> getTotalNavigateList(String userId) {
        // The argument travels as the ZFMobileToken header, not as a form field.
        return mRepositoryManager.obtainRetrofitService(PortalService.class).getTotalNavigateList(userId);
    }
    @Override
    public Observable<DeviceResponseInfo> uploadDeviceInfo(String model, String systemName, String systemVersion, String appVersion, String registerId, String userId) {
        // Each string becomes the form field of its name, so swapping two arguments compiles but
        // posts them under the wrong fields.
        return mRepositoryManager.obtainRetrofitService(DeviceService.class).uploadDeviceInfo(model, systemName, systemVersion, appVersion, registerId, userId);
    }
    @Override
    public Observable<ResponseAccessToken> getLoginToken(Map<String, String> params) {
        // The map's keys are form-encoded unchanged as field names.
        return mRepositoryManager.obtainRetrofitService(LoginService.class).getLoginToken(params);
    }
    @Override
    public Observable<OriginLoginOne> getOriginLoginToken(Map<String, String> params) {
        // Same map shape, sent to the portal instead.
        return mRepositoryManager.obtainRetrofitService(PortalService.class).getOriginLoginToken(params);
    }
    @Override
    public Observable<BaseResponse<SchoolEntity>> getSchoolInfo(String schoolCode, boolean isTemporary) {
        return mRepositoryManager.obtainRetrofitService(CommonService.class).getSchoolInfo(schoolCode, isTemporary);
    }
    @Override
    public Observable<BaseResponse<ZfVersionInfo>> getCurrentVersionInfo(String currentVersion) {
        // The value is sent as the appSysId query, so the server reads it as the app-system id.
        return mRepositoryManager.obtainRetrofitService(CommonService.class).getCurrentVersionInfo(currentVersion);
    }
    @Override
    public Observable<GeTuiLoginEntity> checkRegisterId(String registerId, String userId) {
        return mRepositoryManager.obtainRetrofitService(DeviceService.class).checkRegisterId(registerId, userId);
    }
    /**
     * Here and in the next two calls the second argument is posted as the mobileBT field.
     */
    @Override
    public Observable<ResponseAccessToken> refreshAccessToken(String originRefreshToken, String userId) {
        return mRepositoryManager.obtainRetrofitService(LoginService.class).refreshAccessToken(originRefreshToken, userId);
    }
    @Override
    public Observable<ResponseUser> loginProfile(String accessToken, String tempAuthToken) {
        return mRepositoryManager.obtainRetrofitService(LoginService.class).loginProfile(accessToken, tempAuthToken);
    }
    @Override
    public Observable<ResponseAccessToken> validateAccessToken(String accessToken, String userId) {
        return mRepositoryManager.obtainRetrofitService(LoginService.class).validateAccessToken(accessToken, userId);
    }
    @Override
    public Observable<ResponseBody> downLoadApk(String apkUrl, String apkAbsolutePath) {
        // @Url makes apkUrl the whole request address, and @Streaming returns the body unbuffered,
        // so the subscriber must read and close it.
        return mRepositoryManager.obtainRetrofitService(CommonService.class).downLoadApk(apkUrl);
    }
}
