/*
 * Shows unused red envelopes in a pull-to-refresh layout with load-more turned off, where a pull
 * only closes the header after 200 ms. loadProductlist fetches goods with a first argument of 2
 * plus the given page and size. It toggles ll_empty by whether the response has items and appends
 * one expandable row per item into ll_list. Each row's tv_show toggles its own detail section and
 * arrow icon.
 */
package com.garmeto.garmeto.fragment;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.garmeto.garmeto.R;
import com.garmeto.garmeto.base.BaseFragment;
import com.garmeto.garmeto.domain.GoodsResponse;
import com.garmeto.garmeto.domain.entity.GoodsData;
import com.garmeto.garmeto.engine.Common;
import com.garmeto.garmeto.engine.Good;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 红包-未使用
 */
public class RedEnvelopeUnusedFragment extends BaseFragment {

    private SmartRefreshLayout refreshLayout;
    private GoodsResponse goodsResponse;//商品响应
    /**
     * ll_empty is the empty-state view; ll_list receives the inflated rows.
     */
    private LinearLayout ll_empty,ll_list;


    @Override
    public int bindLayout() {
        return R.layout.fragment_red_envelope_unused;
    }

    @Override
    public void findViewById(View view) {

        ll_empty = view.findViewById(R.id.ll_empty);
        ll_list= view.findViewById(R.id.ll_list);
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
                refreshLayout.finishRefresh(200);
            }
        });
    }



    /**
     * Rows are appended and ll_list is not cleared here, so each call adds to any rows already
     * shown.
     */
    private void loadProductlist(int page, int size) {
        //商品列表
        Good.getGoods(2,page, size, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("商品列表xiaoyuer", response);
                goodsResponse = Good.format(response);
                // Rows are added only when parsing returned a response and Common.verify accepts
                // its error and msg; otherwise the views stay unchanged.
                if (goodsResponse != null && Common.verify(goodsResponse.getError(), goodsResponse.getMsg(), context)) {
                    Log.e("商品列表xiaoyuer", goodsResponse.getData().size()+"");
                    // An empty data list shows ll_empty; one or more items hide it.
                    if(goodsResponse.getData().size()>0){
                        ll_empty.setVisibility(View.GONE);
                    }else{
                        ll_empty.setVisibility(View.VISIBLE);
                    }

                    for (GoodsData data : goodsResponse.getData()) {
                        // Each item gets a fresh row view, so each click listener below controls
                        // only its own row's detail section.
                        View view = View.inflate(context, R.layout.item_red_envelope_unused, null);

                        final TextView tv_show = view.findViewById(R.id.tv_show);
                        final LinearLayout ll_detail= view.findViewById(R.id.ll_detail);

                        tv_show.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // VISIBLE collapses the details and shows an up arrow; GONE
                                // expands them and shows a down arrow. INVISIBLE matches neither
                                // case, so the click does nothing.
                                int visibility = ll_detail.getVisibility();
                                switch (visibility){
                                    case View.VISIBLE:
                                        ll_detail.setVisibility(View.GONE);
                                        Drawable drawable1= getResources().getDrawable(R.drawable.arrow_up);
                                        // Bounds are set by hand because setCompoundDrawables
                                        // draws a drawable at the bounds it already has.
                                        drawable1.setBounds(0,0,drawable1.getMinimumWidth(),drawable1.getMinimumHeight());
                                        tv_show.setCompoundDrawables(null,null,drawable1,null);
                                        break;
                                    case View.GONE:
                                        ll_detail.setVisibility(View.VISIBLE);
                                        Drawable drawable2= getResources().getDrawable(R.drawable.arrow_down);
                                        drawable2.setBounds(0,0,drawable2.getMinimumWidth(),drawable2.getMinimumHeight());
                                        tv_show.setCompoundDrawables(null,null,drawable2,null);
                                        break;
                                }

                            }
                        });


                        ll_list.addView(view);
                    }

                }
            }
        });
    }

}
