/*
 * Contract for the cash-back recharge data source: three raw-text fetches share one callback type,
 * where onLoaded gets the response body and onDataNotAvailable gets an error message.
 */
package com.garmeto.garmeto.mine.data;

public interface MineRechargeCashBackDataSource {
    interface GetCallback {


        void onLoaded(String task);

        void onDataNotAvailable(String msg);
    }


    void onRechargeData(String price, GetCallback getCallback);

    void getOverage(GetCallback getCallback);

    void getData(GetCallback getCallback);






    //销毁网络请求
    void destroy();
}
