/*
 * Fragment form of a paged, pull-to-refresh list. bindLayout gives the shared refresh layout,
 * findViewById picks the refresh layout and RecyclerView out of the inflated root, and
 * processLogic sets up the list, loads page 1 and wires the pull handler. Subclasses supply the
 * adapter and reqHttpData and report each reply through setRightData or setErrorData. The page
 * counter is private and only moves here: up on load-more, back to 1 on a pull, and down when a
 * later page fails.
 */
package com.garmeto.garmeto.base;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.garmeto.garmeto.R;
import com.garmeto.garmeto.utils.EmptyUtils;

import java.util.List;

public abstract class BaseListFragment<T, Adapter extends BaseQuickAdapter> extends BaseFragment {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    protected Adapter mCommonAdapter;
    private int mPageIndex = 1;
    /**
     * A reply shorter than this page size marks the last page.
     */
    private int mPageSize = 10;

    BaseQuickAdapter.RequestLoadMoreListener listener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            // Ends any running pull-refresh, then asks for the next page.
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
    public int bindLayout() {
        return R.layout.fragment_refresh_layout;
    }

    @Override
    public void findViewById(View view) {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerview);
    }

    @Override
    public void initView() {

    }

    @Override
    public void processLogic() {
        initData();
        initListener();
    }

    protected void initData() {
        // The adapter must exist before setAdapterListener, which skips a null adapter, and
        // findViewById must already have run.
        mCommonAdapter = initAdapter();
        setAdapterListener(listener);
        recyclerView.setLayoutManager(setLinearLayoutManager());
        recyclerView.setHasFixedSize(true);
        // Change animations are turned off so updated rows redraw without fading.
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.setAdapter(mCommonAdapter);
        requestNetData(1, mPageSize);
    }

    protected void setAdapterListener(BaseQuickAdapter.RequestLoadMoreListener listener) {
        if (mCommonAdapter != null && recyclerView != null && listener != null) {
            mCommonAdapter.setOnLoadMoreListener(listener, recyclerView);
        }
    }

    protected RecyclerView.LayoutManager setLinearLayoutManager() {
        return new LinearLayoutManager(context);
    }

    protected void initListener() {
        // The refresh layout's own load-more is disabled because the adapter's load-more listener
        // drives paging.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Both indicators finish after a 400 ms delay, and the counter resets so the reply
                // replaces the list.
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
            // With mPageSize 10, a page of 10 rows keeps load-more open. A page of 4 rows, or an
            // empty later page, ends it. An empty page 1 shows the empty layout.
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
            // Page 1 replaces the data and later pages append. An empty page 1 sets null; an
            // empty later page keeps the rows already shown.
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

    protected void setErrorData() {
        // A failure on page 1 clears the rows and shows the empty layout. On a later page the
        // counter steps back and load-more is marked failed, so a retry asks for that page again.
        if (mPageIndex == 1) {
            mCommonAdapter.setNewData(null);
            mCommonAdapter.setEmptyView(R.layout.default_none_layout);
        } else {
            mPageIndex--;
            mCommonAdapter.loadMoreFail();
        }
    }

    /**
     * pageIndex starts at 1 and is the counter's value when the request is made.
     */
    protected abstract void reqHttpData(int pageIndex, int pageSize);
}
