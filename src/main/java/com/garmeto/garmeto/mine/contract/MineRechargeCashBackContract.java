/*
 * Sets out how the cash-back recharge screen and its presenter talk to each other. The presenter
 * starts three independent fetches: a recharge by amount, the wallet balance and the list of
 * recharge options. The view receives each parsed result through its own show method, or gets an
 * error message.
 */
package com.garmeto.garmeto.mine.contract;

import com.garmeto.garmeto.common.base.BasePresenter;
import com.garmeto.garmeto.common.base.BaseView;
import com.garmeto.garmeto.home.bean.MineRechargeCashBackBean;
import com.garmeto.garmeto.mine.bean.MineRechargeCashBackPriceBean;

import java.util.List;

/**
 * 消费返现
 */
public interface MineRechargeCashBackContract {
    interface Presenter extends BasePresenter {
        /**
         * num is passed on unchanged as the recharge amount sent to the server.
         */
        void onRecharge(String num);

        void onOverage();

        void onGetLoad();

    }


    interface View extends BaseView<Presenter> {


        void showError(String msg);

        void showOverage(String overage);

        void showGetLoad(List<MineRechargeCashBackBean.DataBean> dataBean);

        void showRecharge(MineRechargeCashBackPriceBean.DataBean rechargeBean);
    }
}
