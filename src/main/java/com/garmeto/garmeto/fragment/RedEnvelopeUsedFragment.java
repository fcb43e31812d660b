/*
 * Shows the used red envelopes in a pull-to-refresh layout with load-more turned off. A pull loads
 * nothing; it only closes the refresh header after a 100 ms delay.
 */
package com.garmeto.garmeto.fragment;

import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.garmeto.garmeto.R;
import com.garmeto.garmeto.base.BaseFragment;

/**
 * 红包-已使用
 */
public class RedEnvelopeUsedFragment extends BaseFragment {

    private SmartRefreshLayout refreshLayout;

    @Override
    public int bindLayout() {
        return R.layout.fragment_red_envelope_used;
    }

    @Override
    public void findViewById(View view) {

        // Found here because processLogic configures this view and would fail if it were still
        // null.
        refreshLayout = view.findViewById(R.id.refreshLayout);

    }

    @Override
    public void initView() {

    }
    @Override
    public void destroy() {
    }

    @Override
    public void processLogic() {
        refreshLayout.setEnableLoadMore(false);//禁止上啦加载
        //Header
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh(100);
            }
        });

    }

}
