/*
 * Declares the version-list contract. The model fetches a BaseResponse-wrapped list of
 * ZfVersionInfo for an app-system id and a platform. The view has three outcomes: a list, a
 * failure message, or the separate empty-list callback.
 */
package com.belsario.newyngt.mvp.contract;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;
import com.belsario.newyngt.mvp.model.entity.BaseResponse;
import com.belsario.newyngt.mvp.model.entity.ZfVersionInfo;

import io.reactivex.Observable;

import java.util.List;

public interface VersionIntroduceContract {

    //对于经常使用的关于UI的方法可以定义到IView中,如显示隐藏进度条,和显示文字消息
    interface View extends IView {

        void getVersionListSuc(List<ZfVersionInfo> usageInstructionsList);

        void getVersionListFailed(String msg);
        /**
         * Takes no arguments, so the empty outcome carries no message or list.
         */
        void getListEmpty();

    }

    //Model层定义接口,外部只需关心Model返回的数据,无需关心内部细节,即是否使用缓存
    interface Model extends IModel {

        /**
         * The app-system id and the platform, as the presenter passes them.
         */
        Observable<BaseResponse<List<ZfVersionInfo>>> getVersionList(String appSysId, String platform);
    }
}
