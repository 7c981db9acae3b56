/*
 * Declares the school-list contract between an MVP view and model. The model offers two RxJava
 * sources of the same BaseResponse-wrapped SchoolEntity list, one filtered by a query string and
 * one unfiltered. The view has a success callback taking that list, a failure callback taking a
 * message, and refreshUI for redrawing from a list.
 */
package com.belsario.newyngt.mvp.contract;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.belsario.newyngt.mvp.model.entity.BaseResponse;
import com.belsario.newyngt.mvp.model.entity.SchoolEntity;

import io.reactivex.Observable;

import java.util.List;

public interface ChooseSchoolContract {

    //对于经常使用的关于UI的方法可以定义到IView中,如显示隐藏进度条,和显示文字消息
    interface View extends IView {

        RecyclerView.LayoutManager getLayoutManager();

        void refreshUI(List<SchoolEntity> schoolEntityList);

        RxPermissions getRxPermissions();

        Activity getActivity();

        void getSchoolListSuccess(List<SchoolEntity> schoolEntityList);

        void getSchoolListFailed(String msg);

    }

    //Model层定义接口,外部只需关心Model返回的数据,无需关心内部细节,即是否使用缓存
    interface Model extends IModel {

        Observable<BaseResponse<List<SchoolEntity>>> getSchoolList(String query);

        /**
         * Emits the same wrapped type as getSchoolList, so one subscriber can handle either the
         * filtered or the full result.
         */
        Observable<BaseResponse<List<SchoolEntity>>> getAllSchoolList();
    }
}
