/*
 * Fetches one refund order's detail over the network and hands the raw response text, or the
 * error's text, to the caller's callback. One shared instance is used, and destroy cancels the
 * request by the same tag that getData sends it with.
 */
package com.garmeto.garmeto.mine.data;

import android.util.Log;

import com.garmeto.garmeto.engine.FavoriteGoods;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 退款记录详情
 */
public class MianRefundOrderDetailsDataSource implements MineDataSource {

    /**
     * Created on the first getInstance call and never cleared afterwards, so every caller shares
     * it.
     */
    private static MianRefundOrderDetailsDataSource INSTANCE;


    public static MianRefundOrderDetailsDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new MianRefundOrderDetailsDataSource();
        }
        return INSTANCE;
    }

    // Prevent direct instantiation.
    private MianRefundOrderDetailsDataSource() {
    }

    @Override
    public void getData(String key, final GetCallback getCallback) {


        // The tag given here must match the one in destroy so that cancelRequest finds this call;
        // key is the order id.
        FavoriteGoods.FindByRefundOrderDetail("refundOrderDetai", key, new StringCallback() {


            @Override
            public void onError(Call call, Exception e, int id) {

                // Only the exception's text reaches the caller, and the presenter shows it as a
                // toast.
                getCallback.onDataNotAvailable(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {

                Log.i("退款详情",response);

                getCallback.onTaskLoaded(response);
            }
        });
    }






    public void destroy() {

        FavoriteGoods.cancelRequest("refundOrderDetai");

    }


}
