/*
 * Fetches raw JSON for the area screen without parsing it. getAreaTag asks for the category list
 * under TOPIC, and getAreaTagContent asks for the first page of one category's goods. Both pass
 * the response string, or the error text, to a GetCallback. One lazily created instance is shared,
 * and destroy cancels the requests registered under TAG.
 */
package com.garmeto.garmeto.home.data;

import com.garmeto.garmeto.engine.Category;
import com.garmeto.garmeto.engine.Good;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 专区分类：标签为分类页专题下的分类，内容为所选分类的商品
 */
public class ClassificationAreaRemoteDataSource {

    /**
     * 分类页专题
     */
    private static final int TOPIC = 2;

    /**
     * Sent with the category request, so destroy can cancel it by the same key.
     */
    private static final String TAG = "classificationArea";

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static ClassificationAreaRemoteDataSource INSTANCE;

    public interface GetCallback {

        /**
         * Receives the raw response string; parsing is left to the caller.
         */
        void onLoaded(String response);

        /**
         * Receives the exception's toString text when the HTTP call fails.
         */
        void onDataNotAvailable(String msg);
    }

    public static ClassificationAreaRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ClassificationAreaRemoteDataSource();
        }
        return INSTANCE;
    }

    // Prevent direct instantiation.
    private ClassificationAreaRemoteDataSource() {
    }

    /**
     * 标签：分类页专题的分类列表
     */
    public void getAreaTag(final GetCallback getCallback) {
        Category.getCategorys(TAG, TOPIC, new StringCallback() {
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

    /**
     * 标签内容：该分类的商品，第一页
     */
    public void getAreaTagContent(int category, final GetCallback getCallback) {
        // Always asks for the first page; no later page is ever fetched from this class.
        Good.getGoods(category, 1, 20, new StringCallback() {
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

    //销毁网络请求
    public void destroy() {
        Category.cancelRequest(TAG);
    }
}
