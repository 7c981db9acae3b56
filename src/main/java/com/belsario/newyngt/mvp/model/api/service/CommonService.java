package com.belsario.newyngt.mvp.model.api.service;

import com.belsario.newyngt.mvp.model.entity.BaseResponse;
import com.belsario.newyngt.mvp.model.entity.SchoolEntity;
import com.belsario.newyngt.mvp.model.entity.ZfVersionInfo;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Calls on the base URL (no Domain-Name): the school configuration, which comes before any domain
 * is known, and the versions of the app, keyed by the app-system id (Constant.Domain.SCHOOL_ID).
 */
public interface CommonService {

    @GET("api/school/getSchoolInfo")
    Observable<BaseResponse<SchoolEntity>> getSchoolInfo(@Query("schoolCode") String schoolCode, @Query("isTemporary") boolean isTemporary);

    @GET("api/version/current")
    Observable<BaseResponse<ZfVersionInfo>> getCurrentVersionInfo(@Query("appSysId") String appSysId);

    /** Every version, the latest first. */
    @GET("api/version/history")
    Observable<BaseResponse<List<ZfVersionInfo>>> getVersionList(@Query("appSysId") String appSysId, @Query("platform") String platform);

    @Streaming
    @GET
    Observable<ResponseBody> downLoadApk(@Url String apkUrl);
}
