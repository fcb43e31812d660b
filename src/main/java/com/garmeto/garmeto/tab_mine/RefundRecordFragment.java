/*
 * Lazily loaded fragment that lists the user's refund records, fetched through
 * FavoriteGoods.FindOrderRefundByUserId ten rows per page. A refresh sets the shared page counter
 * to 0 and reloads. The adapter's load-more raises the counter and asks for the next page. A null
 * data field ends paging, page 0 replaces the adapter's rows and later pages are appended. The
 * views found in initView are used by initData, so initView has to run first.
 */
package com.garmeto.garmeto.tab_mine;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.garmeto.garmeto.R;
import com.garmeto.garmeto.adpter.RefundRecordAdapter;
import com.garmeto.garmeto.domain.JsonRootBean;
import com.garmeto.garmeto.domain.RefundRecordBean;
import com.garmeto.garmeto.engine.FavoriteGoods;
import com.garmeto.garmeto.fragment.BaseLazyFragment;
import com.garmeto.garmeto.tools.ToolSharedPreferences;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 退款记录
 */
public class RefundRecordFragment extends BaseLazyFragment implements OnRefreshListener {

    RecyclerView recyclerView;
    RefreshLayout refreshLayout;

    List<RefundRecordBean> list;
    RefundRecordAdapter adapter;

    /**
     * Zero-based index of the most recently requested page. It is reset by onRefresh, increased by
     * load-more and decreased again when a later page fails.
     */
    int pages;

    @Override
    protected int setContentView() {
        return R.layout.fragment_refund_record;
    }

    @Override
    protected void initView() {
        recyclerView = rootView.findViewById(R.id.recyclerview_refund_record);
        refreshLayout = rootView.findViewById(R.id.refresh_refund_record);

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        list = new ArrayList<>();
        // The layout manager takes mContext, a field inherited from BaseLazyFragment.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new RefundRecordAdapter(list);
        recyclerView.setAdapter(adapter);
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(this);//设置监听
        // Pull-up loading on the refresh layout stays off, because paging is driven by the
        // adapter's load-more listener below.
        refreshLayout.setEnableLoadMore(false);//关闭上拉加载

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The counter is increased before the request, so after pages 0 and 1 have loaded,
                // this asks for page 2.
                pages++;
                initRecyclerView(pages);
            }
        });

    }

    /**
     * The page parameter shadows the field, so both callbacks see the page this call requested,
     * even if a refresh has since changed the field.
     */
    public void initRecyclerView(int pages) {
        // Without a stored uid the default empty string reaches Integer.valueOf, which throws a
        // NumberFormatException and no request is made.
        String userId = (String) ToolSharedPreferences.get(getActivity(), "uid", "");
        Log.i("RefundRecordFragment", "=uid=" + userId);
        // Sends the user id, the zero-based page and a page size of 10.
        FavoriteGoods.FindOrderRefundByUserId(Integer.valueOf(userId), pages, 10, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Ends the refresh animation whether the failed request was a refresh or a
                // load-more.
                refreshLayout.finishRefresh();
                // A failed next page steps the counter back and is asked for again by load-more.
                if (pages > 0) {
                    RefundRecordFragment.this.pages = pages - 1;
                }
                adapter.loadMoreFail();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("RefundRecordFragment", "==>>" + response);
                refreshLayout.finishRefresh();
                JsonRootBean root = JSONObject.parseObject(response, JsonRootBean.class);
                String dataval = root.getData();

                // A missing data field counts as no more records, so load-more is closed off.
                if (dataval == null) {
                    Log.i("RechargeRecord", "=data == null ==");
                    adapter.loadMoreEnd();
                    return;
                }
                List<RefundRecordBean> datalist = JSONObject.parseArray(dataval, RefundRecordBean.class);

                // Only a refresh asks for page 0. Clearing first means refreshed rows replace the
                // old ones instead of being added after them.
                if (pages == 0) {
                    adapter.clear();
                }
                adapter.addData(datalist);
                // Lets the adapter fire load-more again once the user scrolls to the end.
                adapter.loadMoreComplete();
            }
        });
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        pages = 0;
        // Loads the first page again, with the field already reset so load-more continues from
        // page 1.
        initRecyclerView(pages);
    }
}
