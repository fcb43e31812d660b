/*
 * Contract between the area-tag screen and its presenter. The view triggers loads through the
 * Presenter's on methods, and each result comes back through the matching show method of View. The
 * presenter registers itself with the view through setPresenter when it is built.
 */
package com.garmeto.garmeto.home.contract;

import android.content.Context;

import com.garmeto.garmeto.common.base.BasePresenter;
import com.garmeto.garmeto.common.base.BaseView;
import com.garmeto.garmeto.home.bean.ClassificationAreaBean;
import com.garmeto.garmeto.home.bean.ClassificationBean;

import java.util.List;

/**
 * 专区分类
 */
public interface ClassificationAreaContract {
    interface Presenter extends BasePresenter {
        /**
         * Loads the area tags for showAreaTag.
         */
        void onAreaTag(Context context);

        /**
         * Loads the goods of the tag with this id for showAreaTagContent.
         */
        void onAreaTagContent(Context context, int id);

        /**
         * Hands the tags back to showExpand with the layout state and the selected position.
         */
        void onExpand(List<ClassificationBean.DataBean> data, boolean isExpand, int position);
    }


    interface View extends BaseView<Presenter> {

        /**
         * May receive null when the parsed reply carried no data.
         */
        void showAreaTag(List<ClassificationBean.DataBean> data);

        /**
         * Called by onExpand with the same list, flag and position it was given, unchanged.
         */
        void showExpand(List<ClassificationBean.DataBean> data, boolean isExpand, int position);

        /**
         * Receives the chosen tag's goods; the list may also be null when the reply carried no
         * data.
         */
        void showAreaTagContent(List<ClassificationAreaBean.DataBean> tagContent);
    }
}
