/*
 * Callback contract for a data source that loads raw response text by key and cancels its network
 * requests on destroy.
 */
package com.garmeto.garmeto.mine.data;

public interface MineDataSource {
    interface GetCallback {


        void onTaskLoaded(String task);

        void onDataNotAvailable(String msg);
    }


    //获取数据
    void getData(String key, GetCallback getCallback);



    //销毁网络请求
    void destroy();
}
