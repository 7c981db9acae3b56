package com.belsario.newyngt.mvp.model.api.service;

import com.belsario.newyngt.mvp.model.entity.NavigateResponse;
import com.belsario.newyngt.mvp.model.entity.OriginLoginOne;
import com.belsario.newyngt.mvp.model.entity.SaveResponse;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Calls on the school portal (SP "customSchoolYm", domain "school_custom"), the same server as
 * WXEntryActivity's literal getUserToken and getNagivateData. The portal token travels in the
 * ZFMobileToken header; a dead one gives error_code "40004" (data null, or data.code "40004").
 */
public interface PortalService {

    /** params: username, password, mobileBT. data.code "200", "40010" (modifyPwdUrl) or "40021" (directUrl). */
    @FormUrlEncoded
    @Headers({"Domain-Name: school_custom"})
    @POST("api/ydkpbj/getToken")
    Observable<OriginLoginOne> getOriginLoginToken(@FieldMap Map<String, String> params);

    /** userSecret: the URL-encoded AESEncrypt of the user name. */
    @Headers({"Domain-Name: school_custom"})
    @POST("api/ydkpbj/getUserToken")
    Observable<OriginLoginOne> getThirdLoginWithMh(@Header("userSecret") String userSecret);

    @Headers({"Domain-Name: school_custom"})
    @POST("api/ydkpbj/getNagivateData")
    Observable<NavigateResponse> getTotalNavigateList(@Header("ZFMobileToken") String token);

    /** navigateData: the Gson list of HomeEntity; data.code "0" when saved. */
    @FormUrlEncoded
    @Headers({"Domain-Name: school_custom"})
    @POST("api/ydkpbj/saveUserNavigate")
    Observable<SaveResponse> saveUserNavigateList(@Header("ZFMobileToken") String token, @Field("navigateData") String navigateData);

    @Headers({"Domain-Name: school_custom"})
    @POST("api/ydkpbj/deleteUserNavigate")
    Observable<SaveResponse> deleteUserNavigateList(@Header("ZFMobileToken") String token);
}
