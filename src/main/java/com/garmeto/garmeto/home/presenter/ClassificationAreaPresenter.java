/*
 * Presenter for the area-tag screen. It gets raw responses from the data source and parses them
 * into ClassificationBean or ClassificationAreaBean. It passes the data to the view only after
 * Common.verify accepts the reply. Network errors and parse failures end in a toast, so the view
 * gets no call in those cases.
 */
package com.garmeto.garmeto.home.presenter;

import android.content.Context;
import android.util.Log;

import com.google.common.base.Preconditions;
import com.garmeto.garmeto.common.base.GsonUtils;
import com.garmeto.garmeto.engine.Common;
import com.garmeto.garmeto.home.bean.ClassificationAreaBean;
import com.garmeto.garmeto.home.bean.ClassificationBean;
import com.garmeto.garmeto.home.contract.ClassificationAreaContract;
import com.garmeto.garmeto.home.data.ClassificationAreaRemoteDataSource;
import com.garmeto.garmeto.tools.ToolAlert;

import java.util.List;

/**
 * 专区分类
 */
public class ClassificationAreaPresenter implements ClassificationAreaContract.Presenter {

    private ClassificationAreaRemoteDataSource mData;
    private ClassificationAreaContract.View mView;

    public ClassificationAreaPresenter(ClassificationAreaRemoteDataSource mData, ClassificationAreaContract.View mView) {
        // A null dependency fails here with a NullPointerException carrying the class name, before
        // the view is touched.
        Preconditions.checkNotNull(mData, "ClassificationAreaPresenter");
        Preconditions.checkNotNull(mView, "ClassificationAreaPresenter");
        this.mData = mData;
        this.mView = mView;
        // The view keeps the presenter only through setPresenter.
        this.mView.setPresenter(this);
    }

    @Override
    public void onAreaTag(final Context context) {
        mData.getAreaTag(new ClassificationAreaRemoteDataSource.GetCallback() {
            @Override
            public void onLoaded(String response) {
                Log.i("专区标签", response);
                // Catches any exception from parsing or from the view call, such as a malformed
                // body or a null bean, so it does not escape the network callback; the user sees
                // only a toast.
                try {
                    ClassificationBean bean = GsonUtils.getGson(response, ClassificationBean.class);
                    // The view is updated only when Common.verify returns true for the reply's
                    // error and msg; otherwise nothing reaches it.
                    if (Common.verify(bean.getError(), bean.getMsg(), context)) {
                        mView.showAreaTag(bean.getData());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToolAlert.toastShort("解析异常");
                }
            }

            @Override
            public void onDataNotAvailable(String msg) {
                ToolAlert.toastShort("分类内容服务器出错" + msg);
            }
        });
    }

    @Override
    public void onAreaTagContent(final Context context, int id) {
        mData.getAreaTagContent(id, new ClassificationAreaRemoteDataSource.GetCallback() {
            @Override
            public void onLoaded(String response) {
                Log.i("专区标签内容", response);
                try {
                    ClassificationAreaBean bean = GsonUtils.getGson(response, ClassificationAreaBean.class);
                    // Same gate as the tag load: only a verified reply reaches showAreaTagContent.
                    if (Common.verify(bean.getError(), bean.getMsg(), context)) {
                        mView.showAreaTagContent(bean.getData());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToolAlert.toastShort("解析异常");
                }
            }

            @Override
            public void onDataNotAvailable(String msg) {
                ToolAlert.toastShort("分类商品服务器出错" + msg);
            }
        });
    }

    @Override
    public void onExpand(List<ClassificationBean.DataBean> data, boolean isExpand, int position) {
        // Pure pass-through: no state is kept here.
        mView.showExpand(data, isExpand, position);
    }

    @Override
    public void start() {

    }

    @Override
    public void destroy() {
        // Delegates to the data source, which cancels the requests it registered under its tag.
        mData.destroy();
    }
}
