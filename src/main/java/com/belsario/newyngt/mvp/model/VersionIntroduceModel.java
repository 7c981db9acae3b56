/*
 * Loads the release history of one app system from the base URL for the version-introduction
 * screen, returning CommonService's Observable unchanged.
 */
package com.belsario.newyngt.mvp.model;

import com.jess.arms.di.scope.ActivityScope;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.belsario.newyngt.mvp.contract.VersionIntroduceContract;
import com.belsario.newyngt.mvp.model.api.service.CommonService;
import com.belsario.newyngt.mvp.model.entity.BaseResponse;
import com.belsario.newyngt.mvp.model.entity.ZfVersionInfo;

import io.reactivex.Observable;

import java.util.List;

import javax.inject.Inject;

/**
 * Every version of the app system, for one platform (the presenter passes the app-system id
 * and "Android").
 */
@ActivityScope
public class VersionIntroduceModel extends BaseModel implements VersionIntroduceContract.Model {

    /**
     * Dagger supplies the manager per activity scope.
     */
    @Inject
    public VersionIntroduceModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<BaseResponse<List<ZfVersionInfo>>> getVersionList(String appSysId, String platform) {
        // Both arguments go as query parameters named appSysId and platform, and the list arrives
        // inside BaseResponse.data when code is 0.
        return mRepositoryManager.obtainRetrofitService(CommonService.class).getVersionList(appSysId, platform);
    }
}
