package com.belsario.newyngt.mvp.model.api.service;

import com.belsario.newyngt.mvp.model.entity.ResponseAccessToken;
import com.belsario.newyngt.mvp.model.entity.ResponseUser;
import com.belsario.newyngt.mvp.model.entity.WxQQEntity;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Calls on the school's login server (SP "loginUrl", domain "login_url"), the same server as the
 * literal "/mobile/..." third-party calls. Token replies: code "200" with access_token, or
 * "40001" (client), "40002" (password), "40003" (user), "40004" (token) with a message.
 */
public interface LoginService {

    /** params: username, password, clientId, redirectUrl, mobileBT. */
    @FormUrlEncoded
    @Headers({"Domain-Name: login_url"})
    @POST("mobile/getAccessToken")
    Observable<ResponseAccessToken> getLoginToken(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @Headers({"Domain-Name: login_url"})
    @POST("mobile/getUserInfo")
    Observable<ResponseUser> loginProfile(@Field("access_token") String accessToken, @Field("mobileBT") String mobileBT);

    @FormUrlEncoded
    @Headers({"Domain-Name: login_url"})
    @POST("mobile/validateAccessToken")
    Observable<ResponseAccessToken> validateAccessToken(@Field("access_token") String accessToken, @Field("mobileBT") String mobileBT);

    /** The server takes whichever of the two fields holds a live token. */
    @FormUrlEncoded
    @Headers({"Domain-Name: login_url"})
    @POST("mobile/refreshAccessToken")
    Observable<ResponseAccessToken> refreshAccessToken(@Field("access_token") String accessToken, @Field("mobileBT") String mobileBT);

    /** The QQ and WeChat app ids of the school's client (appKey); empty when that sign-in is off. */
    @Headers({"Domain-Name: login_url"})
    @GET("mobile/getWxQQId")
    Observable<WxQQEntity> getWxQQId(@Query("clientId") String clientId);
}
