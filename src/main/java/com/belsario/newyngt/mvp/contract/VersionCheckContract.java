/*
 * Declares the version-check contract. The model looks up version info for the current version
 * code as an RxJava Observable wrapped in BaseResponse. The view receives either a ZfVersionInfo
 * or a failure message.
 */
package com.belsario.newyngt.mvp.contract;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;
import com.belsario.newyngt.mvp.model.entity.BaseResponse;
import com.belsario.newyngt.mvp.model.entity.ZfVersionInfo;

import io.reactivex.Observable;

public interface VersionCheckContract {

    interface View extends IView {

        void getCurrentVersionSuc(ZfVersionInfo versionInfo);

        void getCurrentVersionFailed(String msg);

    }

    interface Model extends IModel {

        Observable<BaseResponse<ZfVersionInfo>> getCurrentVersion(String currentVersionCode);
    }
}
