/*
 * Serves the login screen's presenter: each method takes the Retrofit proxy of one service
 * interface from the injected repository manager and returns that call's Observable, which sends
 * nothing until subscribed. The interface's Domain-Name header picks the host, so token, profile
 * and QQ/WeChat id calls reach login_url, portal tokens school_custom, push-id and device uploads
 * school_common, and school and version lookups the base URL.
 */
package com.belsario.newyngt.mvp.model;

import com.jess.arms.di.scope.ActivityScope;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.belsario.newyngt.mvp.contract.LoginContract;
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
import com.belsario.newyngt.mvp.model.entity.WxQQEntity;
import com.belsario.newyngt.mvp.model.entity.ZfVersionInfo;

import io.reactivex.Observable;

import java.util.Map;

import javax.inject.Inject;

/**
 * Login requests: the login server (tokens, profile, QQ/WeChat ids), the portal, the device
 * calls and the base server (school, version).
 */
@ActivityScope
public class LoginModel extends BaseModel implements LoginContract.Model {

    /**
     * Created by Dagger within the activity scope; the manager is the only state held.
     */
    @Inject
    public LoginModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<GeTuiLoginEntity> getuiLogin(String cid, String userId) {
        // The push id goes out as the sjsbh form field, the user id as account.
        return mRepositoryManager.obtainRetrofitService(DeviceService.class).getuiLogin(cid, userId);
    }
    @Override
    public Observable<NavigateResponse> getTotalNavigateList(String userId) {
        // The argument is sent as the ZFMobileToken header.
        return mRepositoryManager.obtainRetrofitService(PortalService.class).getTotalNavigateList(userId);
    }
    @Override
    public Observable<DeviceResponseInfo> uploadDeviceInfo(String model, String systemName, String systemVersion, String appVersion, String registerId, String userId) {
        return mRepositoryManager.obtainRetrofitService(DeviceService.class).uploadDeviceInfo(model, systemName, systemVersion, appVersion, registerId, userId);
    }
    @Override
    public Observable<ResponseAccessToken> getLoginToken(Map<String, String> params) {
        // The map's keys become form field names unchanged.
        return mRepositoryManager.obtainRetrofitService(LoginService.class).getLoginToken(params);
    }
    @Override
    public Observable<OriginLoginOne> getOriginLoginToken(Map<String, String> params) {
        // Goes to the portal rather than the login server; its reply nests the token under data.
        return mRepositoryManager.obtainRetrofitService(PortalService.class).getOriginLoginToken(params);
    }
    @Override
    public Observable<BaseResponse<SchoolEntity>> getSchoolInfo(String schoolCode, boolean isTemporary) {
        return mRepositoryManager.obtainRetrofitService(CommonService.class).getSchoolInfo(schoolCode, isTemporary);
    }
    @Override
    public Observable<BaseResponse<ZfVersionInfo>> getCurrentVersionInfo(String currentVersion) {
        // The server reads the argument as appSysId.
        return mRepositoryManager.obtainRetrofitService(CommonService.class).getCurrentVersionInfo(currentVersion);
    }
    @Override
    public Observable<ResponseUser> loginProfle(String accessToken, String tempAuthToken) {
        // Forwards to LoginService.loginProfile; tempAuthToken is posted as mobileBT.
        return mRepositoryManager.obtainRetrofitService(LoginService.class).loginProfile(accessToken, tempAuthToken);
    }
    @Override
    public Observable<OriginLoginOne> getThirdLoginWithMh(String accountType) {
        // accountType is placed in the userSecret header, which the portal expects to be the
        // URL-encoded AESEncrypt of the user name.
        return mRepositoryManager.obtainRetrofitService(PortalService.class).getThirdLoginWithMh(accountType);
    }
    @Override
    public Observable<WxQQEntity> getWxQQId(String accountType) {
        // accountType is sent as the clientId query.
        return mRepositoryManager.obtainRetrofitService(LoginService.class).getWxQQId(accountType);
    }
}
