/*
 * Shows a paged list of items for one sale activity, identified by the int "id" extra, under a
 * collapsing header whose background is a GIF from the "background" extra. Pull-to-refresh reloads
 * page 1 and replaces the list, while load-more requests the next page and appends it. Both go
 * through getSaleMovableData, which hands its results to showAdapter. The header swaps icons,
 * status bar tint and title as it collapses, and views are bound with ButterKnife before initView
 * reads them.
 */
package com.garmeto.garmeto.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.BarUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.garmeto.garmeto.R;
import com.garmeto.garmeto.adpter.SaleMovableListAdapter;
import com.garmeto.garmeto.base.BaseActivity;
import com.garmeto.garmeto.common.base.GsonUtils;
import com.garmeto.garmeto.common.utils.GlideEngine;
import com.garmeto.garmeto.config.Constants;
import com.garmeto.garmeto.domain.SaleMovableListBean;
import com.garmeto.garmeto.engine.TopicRecommend;
import com.garmeto.garmeto.entity.MainEvent;
import com.garmeto.garmeto.entity.ShoppingcartEvent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class SaleMovableActivity extends BaseActivity{

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.collapsing_toolbara)
    CollapsingToolbarLayout collapsingToolbar;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_cat)
    ImageView ivCat;
    @BindView(R.id.iv_background)
    ImageView ivBackground;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * 1-based number of the last requested page. Load-more increments it before the request, and a
     * failed request decrements it back.
     */
    private int pages = 1;
    /**
     * Items shown so far: a refresh replaces this with the returned list, and load-more appends to
     * it.
     */
    private List<SaleMovableListBean.DataBean> mData = new ArrayList<>();
    private SaleMovableListAdapter saleMovableListAdapter;

    private void initView() {
        // Starts the refresh animation on first entry.
        refreshLayout.autoRefresh();//第一次进入触发自动刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

                // A refresh always restarts at page 1.
                pages = 1;
                getSaleMovableData(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                pages += 1;
                getSaleMovableData(false);
            }
        });
        GlideEngine.getInstance().loadGif(this, getIntent().getStringExtra("background"), ivBackground);
        // The cart badge shows Constants.size and is hidden when that is 0.
        tvNumber.setText(Constants.size + "");
        tvNumber.setVisibility(Constants.size == 0 ? View.GONE : View.VISIBLE);
        //折叠栏
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // 完全展开
                if (verticalOffset == 0) {
                    BarUtils.setStatusBarColor(SaleMovableActivity.this, Color.argb(50, 0, 0, 0));
                    ivBack.setImageResource(R.drawable.lb_back_icon);
                    ivCat.setImageResource(R.drawable.lb_cat_icon);
                    tvTitle.setVisibility(View.GONE);
                } else {
                    BarUtils.setStatusBarColor(SaleMovableActivity.this, Color.argb(0, 0, 0, 0));
                    ivBack.setImageResource(R.drawable.top_bank_icon);
                    ivCat.setImageResource(R.drawable.xp_gwc_icon);
                    tvTitle.setVisibility(View.VISIBLE);
                    tvTitle.setText(getIntent().getStringExtra("name"));
                }

            }
        });
        // Loads page 1 directly as a refresh.
        getSaleMovableData(true);
    }

    private void getSaleMovableData(boolean isRefresh) {
        // The int "id" extra, 0 when absent, is sent as a string together with the current page.
        TopicRecommend.getTopicMovableList(String.valueOf(getIntent().getIntExtra("id", 0)), pages, new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("xiaoyuer", "---获取活动列表mess===="+e.getMessage());
                // Undoes the page increment. After a failed load-more from page 2 to 3, pages
                // returns to 2; after a failed refresh it drops from 1 to 0.
                pages--;
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();

            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("xiaoyuer", "获取活动列表:" + response);
                try {
                    SaleMovableListBean saleMovableListBean = GsonUtils.getGson(response, SaleMovableListBean.class);
                    if (saleMovableListBean.getError() == 0) {

                        showAdapter(saleMovableListBean.getData(), isRefresh);
                    } else {
                        // With a non-zero error code the list is emptied only when pages is 0,
                        // which follows a failed refresh; otherwise the current list stays.
                        if (pages == 0) {
                            showAdapter(new ArrayList<SaleMovableListBean.DataBean>(), isRefresh);
                        }
                    }
                    // Both spinners are stopped whatever kind of load this was. If parsing throws,
                    // the catch only prints the trace and these calls are not reached.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * On refresh, a new layout manager and adapter are built around the returned list, which
     * becomes mData. On load-more, the page is appended to mData and any existing adapter is given
     * the whole list. The click listener is set again on each call.
     */
    private void showAdapter(List<SaleMovableListBean.DataBean> dataBeans, boolean isRefresh) {
        if (isRefresh) {
            this.mData = dataBeans;
            recycler.setLayoutManager(new LinearLayoutManager(this));
            saleMovableListAdapter = new SaleMovableListAdapter(this, dataBeans);
            recycler.setAdapter(saleMovableListAdapter);
        } else {
            mData.addAll(dataBeans);
            if (saleMovableListAdapter != null) {
                saleMovableListAdapter.refreshData(mData);
            }
        }

        if (saleMovableListAdapter != null) {
            saleMovableListAdapter.setClickListener(new SaleMovableListAdapter.SetClickLisenter() {

                @Override
                public void clickIcon(String id) {

                }

                @Override
                public void clickBuyNow(int id) {
                    // Opens the goods detail for the clicked item id, with 0 as the third
                    // argument.
                    GoodDetailActivity.startGoodsDetail(SaleMovableActivity.this, id, 0);

                }
            });
        }
    }

    @OnClick({R.id.iv_back, R.id.iv_cat})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_cat:
                // The cart button posts ShoppingcartEvent(1) and MainEvent(2), then calls
                // removeToTop.
                EventBus.getDefault().post(new ShoppingcartEvent(1));
                EventBus.getDefault().post(new MainEvent(2));
                removeToTop();
                break;
        }
    }

    @Override
    public void loadViewLayout() {
        BarUtils.setStatusBarColor(this, Color.argb(50, 0, 0, 0));
        setContentView(R.layout.activity_sale_movable);
        // Binding must come before initView, which reads the bound views.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void findViewById() {

    }

    @Override
    public void intview() {
        initView();
    }

    @Override
    public void resume() {

    }

    @Override
    public void processLogic() {

    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Binds again after the base onCreate returns.
        ButterKnife.bind(this);
    }

    @Override
    public void destroy() {

    }

}
