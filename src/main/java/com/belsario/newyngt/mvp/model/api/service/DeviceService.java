package com.belsario.newyngt.mvp.model.api.service;

import com.belsario.newyngt.mvp.model.entity.DeviceResponseInfo;
import com.belsario.newyngt.mvp.model.entity.GeTuiLoginEntity;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Device and push-id calls on the school's domain (SP "otherPageUrl", domain "school_common"), the
 * same server as SettingActivity's literal unbindIMEI.
 */
public interface DeviceService {

    @FormUrlEncoded
    @Headers({"Domain-Name: school_common"})
    @POST("api/zfMobile/saveIMEI")
    Observable<GeTuiLoginEntity> getuiLogin(@Field("sjsbh") String pushId, @Field("account") String userId);

    @FormUrlEncoded
    @Headers({"Domain-Name: school_common"})
    @POST("api/zfMobile/checkIMEI")
    Observable<GeTuiLoginEntity> checkRegisterId(@Field("sjsbh") String registerId, @Field("account") String userId);

    /** The six strings in the order of the contracts' Model.uploadDeviceInfo; code 0 when stored. */
    @FormUrlEncoded
    @Headers({"Domain-Name: school_common"})
    @POST("api/zfMobile/saveDevice")
    Observable<DeviceResponseInfo> uploadDeviceInfo(@Field("model") String model, @Field("systemName") String systemName,
            @Field("systemVersion") String systemVersion, @Field("appVersion") String appVersion,
            @Field("registerId") String registerId, @Field("userId") String userId);
}
