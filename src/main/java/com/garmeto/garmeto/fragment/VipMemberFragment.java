/*
 * Shows a topic's banner carousel and its recommended goods sections, fetching both over HTTP for
 * the topic id taken from the fragment arguments. A fetch starts when the fragment becomes
 * visible, and only for a part whose response is still null; pull-to-refresh reloads both parts.
 * Each response callback sets its own flag, and the refresh indicator finishes once both flags are
 * set. initTag clears the flags before each refresh. Clicks open an image dialog, a goods detail
 * screen or a goods list.
 */
package com.garmeto.garmeto.fragment;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.garmeto.garmeto.R;
import com.garmeto.garmeto.activity.GoodDetailActivity;
import com.garmeto.garmeto.adpter.VipGoodsAdapter;
import com.garmeto.garmeto.base.BaseFragment;
import com.garmeto.garmeto.domain.BannerResponse;
import com.garmeto.garmeto.domain.TopicRecommendResponse;
import com.garmeto.garmeto.domain.entity.BannerData;
import com.garmeto.garmeto.domain.entity.TopicRecommendData;
import com.garmeto.garmeto.engine.Banner;
import com.garmeto.garmeto.engine.Common;
import com.garmeto.garmeto.engine.TopicRecommend;
import com.garmeto.garmeto.tab_mine.GoodsListActivity;
import com.garmeto.garmeto.utils.EmptyUtils;
import com.garmeto.garmeto.view.ImageCycleView.ImageCycleView;
import com.garmeto.garmeto.view.ShowImagesDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

public class VipMemberFragment extends BaseFragment {

    private ImageCycleView ad_view;
    private LinearLayout ll_recommend;
    private RelativeLayout relativeReciprocal;
    private SmartRefreshLayout refreshLayout;
    private Context mContext;
    /**
     * Banner image URLs, rebuilt on each accepted banner response and read by the click handler
     * that opens the image dialog.
     */
    private ArrayList<String> urls = new ArrayList<>();
    private BannerResponse bannerResponse;
    private TopicRecommendResponse topicRecommendResponse;
    /**
     * Read from the "id" argument each time the fragment becomes visible; Bundle.getInt gives 0
     * when the key is absent.
     */
    private int topicId;
    /**
     * True until the carousel gets its first image list and its timer starts; after that,
     * responses only swap data into the existing adapter.
     */
    private boolean banner_first = true;
    private boolean recommend_first = true;
    /**
     * Set when the banner response arrives, and paired with recommendTag in refreshfinishRefresh
     * to decide when the refresh indicator stops.
     */
    private boolean bannerTag = false;
    private boolean recommendTag = false;

    @Override
    public int bindLayout() {
        // mContext stays null until bindLayout runs, and the callbacks below use it for
        // verification, dialogs and navigation.
        mContext = getActivity();
        return R.layout.fragment_sale;
    }

    public void getParameter() {
        topicId = getArguments().getInt("id");
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A response left null, whether never fetched or unparsable, triggers a new fetch on the
        // next visibility change; a part that has loaded is not fetched again.
        if (isVisibleToUser) {
            getParameter();
            if (bannerResponse == null) {
                loadBanner();
            }
            if (topicRecommendResponse == null) {
                loadRecommend();
            }
        }
    }

    @Override
    public void findViewById(View view) {
        ad_view = view.findViewById(R.id.ad_view);
        ll_recommend = view.findViewById(R.id.ll_recommend);
        relativeReciprocal = view.findViewById(R.id.relative_reciprocal);
        refreshLayout = view.findViewById(R.id.refreshLayout);
    }

    @Override
    public void processLogic() {

    }

    @Override
    public void initView() {
        initRefresh();
        relativeReciprocal.setVisibility(View.GONE);
    }

    private void initRefresh() {
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Ends the indicator after a 100 ms delay, and refreshfinishRefresh may also
                // finish it once both responses arrive.
                refreshLayout.finishRefresh(100);
                // Clearing both flags first makes refreshfinishRefresh wait for this round's two
                // responses.
                initTag();
                loadBanner();
                loadRecommend();
            }
        });
    }

    /**
     * 加载Banner
     */
    public void loadBanner() {
        Banner.getTopicRecommend(topicId, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("xiaoyuer", "---msg====" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                // The flag is set before parsing, so a response that cannot be parsed or is
                // rejected still counts toward finishing the refresh.
                refreshfinishRefresh("bannerTag");
                bannerResponse = Banner.format(response);
                if (bannerResponse == null) {
                    return;
                }
                // When verification fails, the handler returns before urls is cleared, so the
                // current carousel stays as it was.
                if (!Common.verify(bannerResponse.getError(), bannerResponse.getMsg(), mContext)) {
                    return;
                }
                urls.clear();
                for (BannerData data : bannerResponse.getData()) {
                    urls.add(data.getImage());
                }
                if (urls.size() == 0) {
                    return;
                }
                // The first non-empty list starts the timer and installs the images; the trailing
                // 0 is passed as is.
                if (banner_first) {
                    banner_first = false;
                    ad_view.startImageTimerTask();
                    //设置图片资源:url或本地资源
                    ad_view.setImageResources(urls, new ImageCycleView.ImageCycleViewListener() {
                        @Override
                        public void onImageClick(int position, View imageView) {
                            // The dialog gets the whole URL list plus the URL at the clicked
                            // position.
                            new ShowImagesDialog(mContext, urls, urls.get(position)).show();
                        }
                    }, 0);
                } else {
                    // Later lists only replace the adapter data, so the timer task is started a
                    // single time.
                    ad_view.mAdvAdapter.changeData(urls);
                }
            }
        });

    }

    /**
     * 加载推荐商品
     */
    public void loadRecommend() {
        TopicRecommend.getTopicRecommend(topicId, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("xiaoyuer", "---msg====" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                refreshfinishRefresh("recommendTag");
                Log.i("vip专区", response);
                topicRecommendResponse = TopicRecommend.format(response);
                if (topicRecommendResponse == null) {
                    return;
                }
                if (!Common.verify(topicRecommendResponse.getError(), topicRecommendResponse.getMsg(), mContext)) {
                    return;
                }
                // The sections are rebuilt on every accepted response, with one inflated item per
                // category.
                ll_recommend.removeAllViews();
                for (final TopicRecommendData data : topicRecommendResponse.getData()) {
                    View view = View.inflate(context, R.layout.item_sale_recommend, null);
                    GridView goodsGrid = view.findViewById(R.id.gv_goods);
                    ImageView imageView = view.findViewById(R.id.iv_categoryImage);
                    TextView tvCategoryName = view.findViewById(R.id.tv_categoryName);
                    TextView tvMore = view.findViewById(R.id.tv_more);
                    goodsGrid.setAdapter(new VipGoodsAdapter(context, data.getGoods()));
                    goodsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The grid position indexes the same data.getGoods() list that was
                            // given to the adapter.
                            GoodDetailActivity.startGoodsDetail(mContext,
                                    data.getGoods().get(position).getId(), 1);
                        }
                    });
                    EmptyUtils.setImageView(imageView, data.getCategoryImage());
                    tvCategoryName.setText(data.getCategoryName());
                    tvMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, GoodsListActivity.class);
                            // The category id and name are turned into strings by concatenation,
                            // and the vip flag is set to true.
                            intent.putExtra("categoryId", "" + data.getCategoryId());
                            intent.putExtra("categoryName", "" + data.getCategoryName());
                            intent.putExtra("vip", true);
                            context.startActivity(intent);
                        }
                    });
                    ll_recommend.addView(view);
                }
                setFocus(ad_view);
            }

        });
    }

    /**
     * Only the literal tags "bannerTag" and "recommendTag" set a flag. For example, if the banner
     * answers first, only bannerTag is true and nothing happens; when the recommend answer then
     * arrives, both are true and the refresh finishes. The flags stay set until initTag.
     */
    public void refreshfinishRefresh(String tag) {
        if (tag.equals("bannerTag")) {
            bannerTag = true;
        }
        if (tag.equals("recommendTag")) {
            recommendTag = true;
        }
        if (bannerTag && recommendTag) {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * Called before each pull-to-refresh reload.
     */
    public void initTag() {
        bannerTag = false;
        recommendTag = false;
    }

    @Override
    public void destroy() {

    }
}
