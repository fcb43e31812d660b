/*
 * Pairs a refund order detail presenter, which is asked for one order by its id, with a view that
 * is given the parsed detail data when the fetch succeeds.
 */
package com.garmeto.garmeto.mine.contract;

import android.app.Activity;

import com.garmeto.garmeto.common.base.BasePresenter;
import com.garmeto.garmeto.common.base.BaseView;
import com.garmeto.garmeto.mine.bean.MianRefundOrderDetailsBean;

/**
 * 退款详情
 */
public interface MianRefundOrderDetailsContract {
    interface Presenter extends BasePresenter {

        /**
         * Presenters pass orderId to the data source as the request key.
         */
        void getOrderData(Activity activity, String orderId);
    }


    interface View extends BaseView<Presenter> {


        void showOrderData(MianRefundOrderDetailsBean.DataBean dataBean);
    }
}
