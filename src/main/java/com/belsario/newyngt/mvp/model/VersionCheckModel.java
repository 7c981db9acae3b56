/*
 * Fetches, for the version-check screen, the current release record of one app system from the
 * base URL through CommonService; the Observable does nothing until subscribed.
 */
package com.belsario.newyngt.mvp.model;

import com.jess.arms.di.scope.ActivityScope;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.belsario.newyngt.mvp.contract.VersionCheckContract;
import com.belsario.newyngt.mvp.model.api.service.CommonService;
import com.belsario.newyngt.mvp.model.entity.BaseResponse;
import com.belsario.newyngt.mvp.model.entity.ZfVersionInfo;

import io.reactivex.Observable;

import javax.inject.Inject;

/**
 * The current version of the app system the view names.
 */
@ActivityScope
public class VersionCheckModel extends BaseModel implements VersionCheckContract.Model {

    @Inject
    public VersionCheckModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<BaseResponse<ZfVersionInfo>> getCurrentVersion(String appSysId) {
        // The reply counts as success only when BaseResponse code is 0 and data is present.
        return mRepositoryManager.obtainRetrofitService(CommonService.class).getCurrentVersionInfo(appSysId);
    }
}
