/*
 * Declares the city-list contract between an MVP view and model. The model supplies one page of
 * city data as an RxJava Observable wrapped in BaseResponse. The view receives either the CityInfo
 * result or an error string, and redraws from a list of strings.
 */
package com.belsario.newyngt.mvp.contract;

import android.app.Activity;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.belsario.newyngt.mvp.model.entity.BaseResponse;
import com.belsario.newyngt.mvp.model.entity.CityInfo;

import io.reactivex.Observable;

import java.util.List;

public interface ChooseCityContract {

    //对于经常使用的关于UI的方法可以定义到IView中,如显示隐藏进度条,和显示文字消息
    interface View extends IView {

        void getCityListSuccess(CityInfo cityInfo);

        void getCityListFailed(String error);

        LinearLayoutManager getLayoutManager();

        void refreshUI(List<String> cityList);

        RxPermissions getRxPermissions();

        Activity getActivity();

    }

    //Model层定义接口,外部只需关心Model返回的数据,无需关心内部细节,即是否使用缓存
    interface Model extends IModel {

        /**
         * Takes page size before page index. Both are ints, so swapping them still compiles, and
         * callers must keep this order.
         */
        Observable<BaseResponse<CityInfo>> getCityList(int pageSize,int pageIndex);
    }
}
