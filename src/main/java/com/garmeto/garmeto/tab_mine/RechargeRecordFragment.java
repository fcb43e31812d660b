/*
 * Lazily loaded fragment that lists the user's recharge bills, fetched from the server through
 * FavoriteGoods.FindRechargeBills ten rows per page. Pull-to-refresh resets the page counter to 0
 * and reloads. The adapter's load-more raises the counter and fetches the next page. Each response
 * either replaces the rows (page 0) or appends to them, and null data ends paging. initData uses
 * the views that initView looks up, so it has to run after initView.
 */
package com.garmeto.garmeto.tab_mine;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.garmeto.garmeto.R;
import com.garmeto.garmeto.adpter.RechargeRecordAdapter;
import com.garmeto.garmeto.domain.JsonRootBean;
import com.garmeto.garmeto.domain.RechargeRecordBean;
import com.garmeto.garmeto.engine.FavoriteGoods;
import com.garmeto.garmeto.fragment.BaseLazyFragment;
import com.garmeto.garmeto.tools.ToolSharedPreferences;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 充值记录
 */
public class RechargeRecordFragment extends BaseLazyFragment implements OnRefreshListener {
    RecyclerView recyclerView;
    RefreshLayout refreshLayout;

    List<RechargeRecordBean> list;
    RechargeRecordAdapter adapter;

    /**
     * Zero-based index of the last page asked for. onRefresh sets it to 0, load-more adds one, and
     * a failed later page steps it back.
     */
    int pages;

    @Override
    protected int setContentView() {
        return R.layout.fragment_recharge_record;
    }

    @Override
    public void initView() {
        recyclerView = rootView.findViewById(R.id.recyclerview_recharge_record);
        refreshLayout = rootView.findViewById(R.id.refresh_recharge_record);
    }

    @Override
    protected void initData() {
        list = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new RechargeRecordAdapter(list);
        recyclerView.setAdapter(adapter);
        // Pull-up paging on the refresh layout is off because further pages come through the
        // adapter's load-more listener instead.
        refreshLayout.setEnableLoadMore(false);//关闭上拉加载
        refreshLayout.setOnRefreshListener(this);//设置监听
        // The listener is set on the line above, so this refresh reaches onRefresh and loads page
        // 0.
        refreshLayout.autoRefresh();//主动刷新

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The counter rises before the request, so the page asked for is the next one
                // after the last loaded. After pages 0 and 1 it asks for 2.
                pages ++;
                Log.i("pages","=pages="+pages);
                initRecyclerView(pages);
            }
        });
    }

    /**
     * The parameter shadows the field. The callbacks below read the page this request was made
     * for, not whatever the field holds when the answer arrives.
     */
    public void initRecyclerView(int pages) {
        // A missing uid comes back as the default empty string, and Integer.valueOf rejects that
        // with a NumberFormatException before any request is sent.
        String userId = (String) ToolSharedPreferences.get(getActivity(), "uid", "");

        Log.i("RechargeRecordFragment", "=uid=" + userId);
        // The arguments are the user id, the page index and a page size of 10.
        FavoriteGoods.FindRechargeBills(Integer.valueOf(userId), pages, 10, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

                // The spinner is stopped for every request, because load-more requests also pass
                // through here.
                refreshLayout.finishRefresh();
                // A failed next page steps the counter back and is asked for again by load-more.
                if (pages > 0) {
                    RechargeRecordFragment.this.pages = pages - 1;
                }
                adapter.loadMoreFail();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("RechargeRecordFragment", "==>>" + response);
                refreshLayout.finishRefresh();
                JsonRootBean root = JSONObject.parseObject(response, JsonRootBean.class);
                String dataval = root.getData();

                // Null data is taken as the end of the list. Load-more then stops offering further
                // pages, even when this was page 0.
                if (dataval == null) {
                    Log.i("RechargeRecord", "=data == null ==");
                    adapter.loadMoreEnd();
                    return;
                }
                List<RechargeRecordBean> datalist = JSONObject.parseArray(dataval, RechargeRecordBean.class);

                // Page 0 comes only from a refresh. Clearing first makes it replace the rows
                // rather than append: after 30 rows from pages 0 to 2, a refresh leaves 10.
                if (pages == 0) {
                    adapter.clear();
                }
                adapter.addData(datalist);
                // Marks this page done so the adapter can request the next one when the user
                // reaches the end of the list.
                adapter.loadMoreComplete();
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // The field is reset as well, so the next load-more asks for page 1.
        pages = 0;
        initRecyclerView(0);//一开始加载的时候设置为0页
    }
}
