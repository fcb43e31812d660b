/*
 * Sends the three cash-back recharge requests (option list, wallet balance and recharge by amount)
 * and forwards each raw response, or each error's text, to the given callback without parsing it.
 * One instance is created on first use and then shared. Two of the requests carry tags, but
 * destroy passes only the list request's tag to Recharge.destroy.
 */
package com.garmeto.garmeto.mine.data;

import com.garmeto.garmeto.engine.Recharge;
import com.garmeto.garmeto.engine.User;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 消费返现充值
 */
public class MineRechargeCashBackRemoteDataSource implements MineRechargeCashBackDataSource {

    private static MineRechargeCashBackRemoteDataSource INSTANCE;


    public static MineRechargeCashBackRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new MineRechargeCashBackRemoteDataSource();
        }
        return INSTANCE;
    }

    // Prevent direct instantiation.
    private MineRechargeCashBackRemoteDataSource() {
    }

    @Override
    public void getData(final GetCallback getCallback) {


        // This tag is the one destroy hands to Recharge.destroy.
        Recharge.rechargeList("rechargeCashBack", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

                getCallback.onDataNotAvailable(e.toString());

            }

            @Override
            public void onResponse(String response, int id) {


                // Success here only means the HTTP call finished; the presenter checks the error
                // code inside the body.
                getCallback.onLoaded(response);

            }
        });
    }

    @Override
    public void getOverage(final GetCallback getCallback) {


        // Takes no tag argument, unlike the two Recharge calls.
        User.wallet( new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                getCallback.onDataNotAvailable(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {

                getCallback.onLoaded(response);

            }
        });
    }

    @Override
    public void onRechargeData(String price, final GetCallback getCallback) {


        // price goes to the server as given. The tag differs from the list request's tag, so
        // destroy's tag does not name this call.
        Recharge.rechargeAmount("rechargeCashBackAmount", price, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                getCallback.onDataNotAvailable(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                getCallback.onLoaded(response);
            }
        });






    }







    public void destroy() {

        Recharge.destroy("rechargeCashBack");

    }


}
