/*
 * Loads a refund order's detail for the view. getOrderData asks the data source by order id,
 * parses the raw JSON into MianRefundOrderDetailsBean, and passes its data to the view when the
 * error code is 0. Parse failures and network errors become short toasts instead of view calls.
 * destroy forwards to the data source, which cancels its tagged request.
 */
package com.garmeto.garmeto.mine.presenter;

import android.app.Activity;
import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;
import com.google.common.base.Preconditions;
import com.garmeto.garmeto.common.base.GsonUtils;
import com.garmeto.garmeto.mine.bean.MianRefundOrderDetailsBean;
import com.garmeto.garmeto.mine.contract.MianRefundOrderDetailsContract;
import com.garmeto.garmeto.mine.data.MianRefundOrderDetailsDataSource;
import com.garmeto.garmeto.mine.data.MineDataSource;

/**
 * 退款记录详情
 */
public class MianRefundOrderDetailsPresenter implements MianRefundOrderDetailsContract.Presenter {


    private MianRefundOrderDetailsContract.View mView;
    private MianRefundOrderDetailsDataSource mData;

    public MianRefundOrderDetailsPresenter(MianRefundOrderDetailsDataSource mData, MianRefundOrderDetailsContract.View mView) {
        // Both collaborators are required; a null fails here with a NullPointerException instead
        // of later inside a callback.
        this.mData = Preconditions.checkNotNull(mData);
        this.mView = Preconditions.checkNotNull(mView);
        // Gives the view this presenter once both fields are set, so the view can call
        // getOrderData.
        this.mView.setPresenter(this);
    }


    @Override
    public void start() {

    }

    @Override
    public void getOrderData(Activity activity, String orderId) {
        mData.getData(orderId, new MineDataSource.GetCallback() {
            @Override
            public void onTaskLoaded(String task) {


                try {
                    // If parsing throws or yields null, the exception from here or from getError
                    // is caught below and its message is toasted.
                    MianRefundOrderDetailsBean orderDetailsBean = GsonUtils.getGson(task, MianRefundOrderDetailsBean.class);

                    Log.i("退款记录详情",task);

                    // Only error code 0 fills the screen; a reply with any other code shows nothing.
                    if (orderDetailsBean.getError() == 0) {
                        mView.showOrderData(orderDetailsBean.getData());
                    }


                }
                catch (Exception e) {


                    // The stack trace goes to the log, and the user sees only the exception
                    // message.
                    e.printStackTrace();
                    ToastUtils.showShort(e.getMessage());
                }

            }

            @Override
            public void onDataNotAvailable(String msg) {

                // Network failures reach the user only as a toast; the view is not told.
                ToastUtils.showShort(msg);
            }
        });
    }


    @Override
    public void destroy() {

        // Forwards teardown to the data source, which cancels the request by its tag.
        mData.destroy();
    }
}
