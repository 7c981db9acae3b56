/*
 * Declares the news contract: the model fetches a page of News as an RxJava Observable, and the
 * view receives a NewsDetail list through initNews.
 */
package com.belsario.newyngt.mvp.contract;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;
import com.belsario.newyngt.mvp.model.entity.News;
import com.belsario.newyngt.mvp.model.entity.NewsDetail;

import io.reactivex.Observable;

import java.util.List;

public interface NewsContract {
    interface View extends IView {

        void initNews(List<NewsDetail> newsDetailList);

    }

    interface Model extends IModel {

        /**
         * Takes page index before page size, both as strings. This is the reverse order from
         * ChooseCityContract.getCityList, which takes ints.
         */
        Observable<News> getNewsList(String pageIndex, String pageSize);

    }
}
