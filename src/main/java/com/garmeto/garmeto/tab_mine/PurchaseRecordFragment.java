/*
 * Lists the user's purchase records with pull-to-refresh and load-more paging. Views are found in
 * initView, and initData then wires the adapter and listeners and starts a refresh. Refresh sets
 * the page counter to 0, load-more raises it by one, and both call initRecyclerView, which
 * requests ten records for that page using the uid stored in shared preferences. Page 0 replaces
 * the adapter's rows, later pages are appended, and a response without data ends load-more.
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
import com.garmeto.garmeto.adpter.PurchaseRecordAdapter;
import com.garmeto.garmeto.domain.PurchaseRecordBean;
import com.garmeto.garmeto.domain.PurchaseRecordRootBean;
import com.garmeto.garmeto.engine.FavoriteGoods;
import com.garmeto.garmeto.fragment.BaseLazyFragment;
import com.garmeto.garmeto.tools.ToolSharedPreferences;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class PurchaseRecordFragment extends BaseLazyFragment implements OnRefreshListener {


    RecyclerView recyclerView;
    RefreshLayout refreshLayout;
    PurchaseRecordAdapter adapter;
    List<PurchaseRecordBean> list;
    /**
     * Zero-based index of the page most recently requested; it is lowered again when a later page
     * fails.
     */
    int pages;
    @Override
    public void initView() {

        // Only the views are looked up here; the adapter and listeners are set in initData.
        recyclerView = rootView.findViewById(R.id.recyclerview_purchase_record);
        refreshLayout = rootView.findViewById(R.id.refresh_purchase_record);



    }


    @Override
    protected void initData() {

        list = new ArrayList<>();

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new PurchaseRecordAdapter(list);
        recyclerView.setAdapter(adapter);
        refreshLayout.autoRefresh();


        refreshLayout.setOnRefreshListener(this);
        // Paging comes from the adapter's load-more below, so the refresh layout offers
        // pull-to-refresh only.
        refreshLayout.setEnableLoadMore(false);

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // For example, after a refresh pages is 0, and the first load-more asks for page 1
                // and the second for page 2.
                pages += 1;
                Log.i("pages", "=pages=" + pages);
                initRecyclerView(pages);

            }
        });


    }

    /**
     * The parameter shadows the field, so the callbacks decide between clearing and appending by
     * the page actually requested, even if the field changes before the reply arrives.
     */
    public void initRecyclerView(final int pages) {
        // The stored uid must parse as a decimal integer, since Integer.valueOf throws
        // NumberFormatException otherwise.
        String uid = (String) ToolSharedPreferences.get(getActivity(), "uid", "");
        Log.i("PurchaseRecordFragment", "=uid=" + uid);
        // Requests the given page with a page size of 10.
        FavoriteGoods.FindConsumeBills(Integer.valueOf(uid), pages, 10, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                refreshLayout.finishRefresh();
                // A failed next page steps the counter back and is asked for again by load-more.
                if (pages > 0) {
                    PurchaseRecordFragment.this.pages = pages - 1;
                }
                adapter.loadMoreFail();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("PurchaseRecordFragment", "1==" + response);
                refreshLayout.finishRefresh();
                PurchaseRecordRootBean purchaseRecordRootBean = JSONObject.parseObject(response, PurchaseRecordRootBean.class);

                String data = purchaseRecordRootBean.getData();
                Log.i("PurchaseRecord", "=data == null =="+ data);
                // A response whose data string is null is taken as the end of the records, so
                // load-more stops.
                if (data ==null) {
                    adapter.loadMoreEnd();
                } else {

                    List<PurchaseRecordBean> list = JSONObject.parseArray(data, PurchaseRecordBean.class);

                    // Page 0 comes from a refresh, so the old rows are cleared before the new ones
                    // are added; later pages are appended.
                    if (pages == 0) {
                        adapter.clear();
                    }

                    Log.i("--size>>","size="+list.size());
                    adapter.addData(list);
                    adapter.loadMoreComplete();
                }
            }
        });




    }

    @Override
    protected void initListener() {

    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_purchase_record;
    }


    @Override
    public void onRefresh(RefreshLayout refreshlayout) {

        // The counter is reset before the request so that later load-more calls continue from page
        // 1.
        pages = 0;
        initRecyclerView(0);

    }
}
