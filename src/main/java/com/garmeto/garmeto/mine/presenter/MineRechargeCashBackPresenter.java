/*
 * Drives the cash-back recharge screen. Each of the three view requests goes to the data source,
 * and the raw JSON reply is parsed into its own bean type. The result is handed to the matching
 * view method only when the bean's error code is 0. A non-zero code does nothing, while parse
 * exceptions and network errors both go to showError. The three calls are independent and may be
 * made in any order.
 */
package com.garmeto.garmeto.mine.presenter;

import android.util.Log;

import com.google.common.base.Preconditions;
import com.garmeto.garmeto.common.base.GsonUtils;
import com.garmeto.garmeto.home.bean.MineRechargeCashBackBean;
import com.garmeto.garmeto.mine.bean.MineRechargeCashBackOverageBean;
import com.garmeto.garmeto.mine.bean.MineRechargeCashBackPriceBean;
import com.garmeto.garmeto.mine.contract.MineRechargeCashBackContract;
import com.garmeto.garmeto.mine.data.MineRechargeCashBackDataSource;
import com.garmeto.garmeto.mine.data.MineRechargeCashBackRemoteDataSource;

/**
 * 消费返现
 */
public class MineRechargeCashBackPresenter implements MineRechargeCashBackContract.Presenter {
    private MineRechargeCashBackRemoteDataSource mData;
    private MineRechargeCashBackContract.View mView;

    public MineRechargeCashBackPresenter(MineRechargeCashBackRemoteDataSource mData, MineRechargeCashBackContract.View mView) {
        // The text given becomes the NullPointerException message if either argument is null; both
        // must pass before the view is told of this presenter.
        Preconditions.checkNotNull(mData, "MineRechargeCashBackPresenter");
        Preconditions.checkNotNull(mView, "MineRechargeCashBackPresenter");
        this.mData = mData;
        this.mView = mView;
        this.mView.setPresenter(this);
    }

    @Override
    public void onRecharge(String num) {
        // num becomes the recharge amount; for example, onRecharge("100") sends "100" unchanged.
        mData.onRechargeData(num, new MineRechargeCashBackDataSource.GetCallback() {
            @Override
            public void onLoaded(String task) {

                Log.i("充值",task);

                try {
                    MineRechargeCashBackPriceBean cashBackPriceBean = GsonUtils.getGson(task, MineRechargeCashBackPriceBean.class);


                    // A reply whose error field is non-zero is dropped silently, and neither
                    // showRecharge nor showError is called.
                    if (cashBackPriceBean.getError() == 0) {
                        mView.showRecharge(cashBackPriceBean.getData());
                    }

                }
                catch (Exception e) {
                    e.printStackTrace();

                    // Covers a bad JSON body and a null parse result alike; the view gets the
                    // exception's toString, which includes the class name.
                    mView.showError(e.toString());
                }

            }

            @Override
            public void onDataNotAvailable(String msg) {

                // msg is the network exception's toString from the data source.
                mView.showError(msg);
            }
        });
    }

    @Override
    public void onOverage() {


        // The balance arrives in the bean's data as a string and is passed to showOverage as it
        // is.
        mData.getOverage(new MineRechargeCashBackDataSource.GetCallback() {
            @Override
            public void onLoaded(String task) {

                Log.i("充值",task);

                try {
                    MineRechargeCashBackOverageBean overageBean = GsonUtils.getGson(task, MineRechargeCashBackOverageBean.class);


                    if (overageBean.getError() == 0) {
                        mView.showOverage(overageBean.getData());
                    }

                }
                catch (Exception e) {
                    e.printStackTrace();

                    // Same error path as onRecharge, so a failed balance parse and a failed
                    // recharge reach the view the same way.
                    mView.showError(e.toString());
                }


            }

            @Override
            public void onDataNotAvailable(String msg) {

                mView.showError(msg);
            }
        });
    }

    @Override
    public void onGetLoad() {
        // Loads the list of recharge options; the bean's list goes to the view unchanged.
        mData.getData( new MineRechargeCashBackDataSource.GetCallback() {
            @Override
            public void onLoaded(String task) {

                Log.i("充值",task);

                try {
                    MineRechargeCashBackBean cashBackBean = GsonUtils.getGson(task, MineRechargeCashBackBean.class);


                    if (cashBackBean.getError() == 0) {
                        // Again only error code 0 reaches the view; any other code leaves the list
                        // unchanged on screen.
                        mView.showGetLoad(cashBackBean.getData());
                    }

                }
                catch (Exception e) {
                    e.printStackTrace();

                    mView.showError(e.toString());
                }



            }

            @Override
            public void onDataNotAvailable(String msg) {

                mView.showError(msg);
            }
        });
    }


    @Override
    public void start() {

    }

    @Override
    public void destroy() {
        // Hands teardown to the data source. mView is kept, so a reply that arrives later still
        // reaches it unless its request was cancelled.
        mData.destroy();
    }
}
