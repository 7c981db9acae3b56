/*
 * Declares the home-edit contract. The model saves or deletes the user's stored list under an app
 * access token, and fetches an origin login token from a parameter map, each as an RxJava
 * Observable. The view receives save and delete results as SaveEntity, failures as messages, and
 * token expiry as an int status code.
 */
package com.belsario.newyngt.mvp.contract;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;
import com.belsario.newyngt.mvp.model.entity.OriginLoginOne;
import com.belsario.newyngt.mvp.model.entity.SaveEntity;
import com.belsario.newyngt.mvp.model.entity.SaveResponse;

import io.reactivex.Observable;

import java.util.Map;

public interface HomeEditContract {
    interface View extends IView {

        void tokenOverTime(int statusCode);

        void loginForeverFailure(String msg);

        void loginOriginSuccess(String appToken);

        void saveNaListSuccess(SaveEntity saveEntity);

        void saveNalistFailure(String msg);
        void deleteNaListSuccess(SaveEntity saveEntity);

        void deleteNaListFailure(String msg);

    }

    //请求接口
    interface Model extends IModel {
        Observable<SaveResponse> saveUserNavigateList(String appAccessToken, String naVigateListData);
        Observable<SaveResponse> deleteUserNavigateList(String appAccessToken);
        Observable<OriginLoginOne> getOriginLoginToken(Map<String, String> params);
    }
}
