/*
 * Wraps three PortalService calls for the home edit screen, each fetched from the repository
 * manager passed to BaseModel. Each method looks up the service again and returns its Observable
 * unchanged. Threading, error handling and subscription are left to the caller.
 */
package com.belsario.newyngt.mvp.model;

import com.jess.arms.di.scope.ActivityScope;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.belsario.newyngt.mvp.contract.HomeEditContract;
import com.belsario.newyngt.mvp.model.api.service.PortalService;
import com.belsario.newyngt.mvp.model.entity.OriginLoginOne;
import com.belsario.newyngt.mvp.model.entity.SaveResponse;

import io.reactivex.Observable;

import java.util.Map;

import javax.inject.Inject;

/**
 * Saves and deletes the user navigation on the portal, and logs in to it again.
 */
@ActivityScope
public class HomeEditModel extends BaseModel implements HomeEditContract.Model {

    @Inject
    public HomeEditModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<SaveResponse> saveUserNavigateList(String appAccessToken, String naVigateListData) {
        // The access token and the navigation list string reach the service unchanged, with no
        // checks here.
        return mRepositoryManager.obtainRetrofitService(PortalService.class).saveUserNavigateList(appAccessToken, naVigateListData);
    }
    @Override
    public Observable<SaveResponse> deleteUserNavigateList(String appAccessToken) {
        return mRepositoryManager.obtainRetrofitService(PortalService.class).deleteUserNavigateList(appAccessToken);
    }
    @Override
    public Observable<OriginLoginOne> getOriginLoginToken(Map<String, String> params) {
        // The params map is handed over as is; its keys and values are not inspected here.
        return mRepositoryManager.obtainRetrofitService(PortalService.class).getOriginLoginToken(params);
    }
}
