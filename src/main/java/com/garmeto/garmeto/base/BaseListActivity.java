/*
 * Builds a paged, pull-to-refresh list screen. Subclasses supply the adapter and reqHttpData, then
 * feed each reply back through setRightData or setErrorData. processLogic sets up the RecyclerView
 * and loads page 1. The adapter's load-more callback raises mPageIndex and asks for the next page,
 * and a pull resets the counter to 1.
 */
package com.garmeto.garmeto.base;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.garmeto.garmeto.R;
import com.garmeto.garmeto.utils.EmptyUtils;

import java.util.List;

public abstract class BaseListActivity<T, Adapter extends BaseQuickAdapter> extends BaseActivity {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    protected Adapter mCommonAdapter;
    /**
     * Pages count from 1. The load-more path increments this before asking, and setErrorData steps
     * it back when a later page fails.
     */
    protected int mPageIndex = 1;
    /**
     * A reply with fewer rows than this is taken as the last page.
     */
    protected final int mPageSize = 20;
    protected int mTotalCount = -1;

    BaseQuickAdapter.RequestLoadMoreListener listener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            // Stops any pull-refresh in progress before loading the next page.
            refreshLayout.finishRefresh();
            mPageIndex++;
            requestNetData(mPageIndex, mPageSize);
        }
    };

    protected abstract Adapter initAdapter();

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    protected RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.fragment_refresh_layout);
    }

    @Override
    public void findViewById() {
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerview);
    }

    @Override
    public void processLogic() {
        initData();
        initListener();
    }

    protected void initData() {
        // The adapter is created first because setAdapterListener does nothing while it is null;
        // findViewById must already have run so recyclerView is set.
        mCommonAdapter = initAdapter();
        setAdapterListener(listener);
        recyclerView.setLayoutManager(setLinearLayoutManager());
        recyclerView.setHasFixedSize(true);
        // A zero change duration stops rows from cross-fading when their data is updated.
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.setAdapter(mCommonAdapter);
        // The first request is for page 1, matching mPageIndex's starting value.
        requestNetData(1, mPageSize);
    }

    protected void setAdapterListener(BaseQuickAdapter.RequestLoadMoreListener listener) {
        if (mCommonAdapter != null && recyclerView != null && listener != null) {
            mCommonAdapter.setOnLoadMoreListener(listener, recyclerView);
        }
    }

    protected RecyclerView.LayoutManager setLinearLayoutManager() {
        return new LinearLayoutManager(mContext);
    }

    protected void initListener() {
        // Paging is driven by the adapter's load-more callback, so the refresh layout's own
        // load-more is turned off.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Ends both indicators after 400 ms, then restarts from page 1.
                refreshLayout.finishLoadMore(400);
                refreshLayout.finishRefresh(400);
                mPageIndex = 1;
                requestNetData(mPageIndex, mPageSize);
            }
        });
    }

    protected void requestNetData(int pageNum, int pageSize) {
        reqHttpData(pageNum, pageSize);
    }

    protected void setRightData(int pageIndex, List<T> resultList) {
        if (refreshLayout != null && mCommonAdapter != null) {
            // Example with mPageSize 20: an empty page 1 shows the empty layout and an empty later
            // page ends loading. A page of 7 rows ends loading after it, and a page of 20 rows
            // leaves loading open for more.
            if (EmptyUtils.isEmpty(resultList)) {
                if (pageIndex <= 1) {
                    mCommonAdapter.setEmptyView(R.layout.default_none_layout);
                } else {
                    mCommonAdapter.loadMoreEnd();
                }
            } else {
                if (resultList.size() < mPageSize) {
                    mCommonAdapter.loadMoreEnd();
                } else {
                    mCommonAdapter.loadMoreComplete();
                }
            }
            // Page 1 replaces the adapter data and later pages append. An empty page 1 sets null;
            // an empty later page keeps the rows already shown.
            if (EmptyUtils.isNotEmpty(resultList)) {
                if (pageIndex <= 1) {
                    mCommonAdapter.setNewData(resultList);
                } else {
                    mCommonAdapter.addData(resultList);
                }
            } else if (pageIndex <= 1) {
                mCommonAdapter.setNewData(null);
            }
        }
    }

    /**
     * A failure on page 1 clears the list and shows the empty layout. A later page undoes the
     * increment and marks the load as failed, so the next request asks for the same page.
     */
    protected void setErrorData() {
        // Checks the shared counter rather than a page argument, so it acts on whichever page was
        // last requested by either path.
        if (mPageIndex == 1) {
            mCommonAdapter.setNewData(null);
            mCommonAdapter.setEmptyView(R.layout.default_none_layout);
        } else {
            mPageIndex--;
            mCommonAdapter.loadMoreFail();
        }
    }

    /**
     * Called for every page, including page 1 at start and after a pull; pageNum starts at 1.
     */
    protected abstract void reqHttpData(int pageNum, int pageSize);
}
