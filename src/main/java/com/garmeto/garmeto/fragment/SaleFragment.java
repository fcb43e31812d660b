/*
 * Runs a sale page with three parts: a banner carousel, recommended goods grouped by category, and
 * an event list with a countdown. Each time the page becomes visible it reads the topic id from
 * its arguments. It then requests each part that has not loaded yet, and the event list follows
 * the recommend check. A pull refresh clears two completion flags and requests all three parts
 * again. The refresh ends once both the banner and the recommend replies have come in; the event
 * reply does not count. The banner url list and the countdown timer are shared across replies.
 */
package com.garmeto.garmeto.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.garmeto.garmeto.R;
import com.garmeto.garmeto.activity.GoodDetailActivity;
import com.garmeto.garmeto.adpter.SaleMovableAdapter;
import com.garmeto.garmeto.adpter.SaleRecommendGoodsAdapter;
import com.garmeto.garmeto.base.BaseFragment;
import com.garmeto.garmeto.common.base.GsonUtils;
import com.garmeto.garmeto.common.utils.GlideEngine;
import com.garmeto.garmeto.domain.BannerResponse;
import com.garmeto.garmeto.domain.MovableBean;
import com.garmeto.garmeto.domain.TopicRecommendResponse;
import com.garmeto.garmeto.domain.entity.BannerData;
import com.garmeto.garmeto.domain.entity.TopicRecommendData;
import com.garmeto.garmeto.engine.Banner;
import com.garmeto.garmeto.engine.Common;
import com.garmeto.garmeto.engine.TopicRecommend;
import com.garmeto.garmeto.tab_mine.GoodsListActivity;
import com.garmeto.garmeto.view.ImageCycleView.ImageCycleView;
import com.garmeto.garmeto.view.ShowImagesDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Date;

import okhttp3.Call;

/**
 * 类的作用：活动首页
 */
public class SaleFragment extends BaseFragment {

    /**
     * Set in bindLayout from getActivity(); used to load images and to build the adapters and the
     * image dialog.
     */
    private Context mContext;
    /**
     * Last parsed banner reply. It stays null until a reply parses, so every later visibility asks
     * for the banner again until one does.
     */
    private BannerResponse bannerResponse;
    /**
     * Last parsed recommend reply. While it is null, both the recommend and the event requests are
     * repeated on each visibility.
     */
    private TopicRecommendResponse topicRecommendResponse;

    /**
     * Banner image addresses. The same list object is cleared and refilled on each good reply and
     * is handed to both the carousel and the full-screen dialog.
     */
    private ArrayList<String> urls = new ArrayList<>();

    private ImageCycleView ad_view;
    private LinearLayout ll_recommend;
    private SmartRefreshLayout refreshLayout;

    private TextView tvDay;
    private TextView tvTime;
    private TextView tvMinute;
    private TextView tvSecond;
    private ImageView ivCarnivalIcon;
    private RelativeLayout relativeReciprocal;
    private RecyclerView recyclerMovable;

    /**
     * Countdown for an event that is running. Each event reply cancels the old one before building
     * a new one, and onDestroy cancels it too.
     */
    private CountDownTimer timer;

    /**
     * Read from the "id" argument. It is sent with the banner and recommend requests, but not with
     * the event request.
     */
    private int topicId;

    /**
     * True until the first non-empty banner reply sets up the carousel; after that, replies only
     * swap the adapter data.
     */
    private boolean banner_first = true;
    private boolean recommend_first = true;

    /**
     * Stores the hosting activity as mContext before handing back the page layout.
     */
    @Override
    public int bindLayout() {
        mContext = getActivity();
        return R.layout.fragment_sale;
    }

    /**
     * Requires the fragment to have been given arguments; with none, getInt is called on null and
     * throws.
     */
    public void getParameter() {
        Bundle arguments = getArguments();
        topicId = arguments.getInt("id");
    }

    @Override
    public void processLogic() {

    }

    /**
     * Reloads only the parts still missing, so switching back to a page that has loaded makes no
     * new requests.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            getParameter();
            // The event reply is never stored, so the event list is requested again only while the
            // recommend reply is still missing.
            if (topicRecommendResponse == null) {
                loadRecommend();
                //获取活动结果
                getTopicMovable();
            }
            if (bannerResponse == null) {
                loadBanner();
            }
        }
    }

    /**
     * Binds every view field; the loaders and initRefresh use these fields, so this must run
     * before them.
     */
    @Override
    public void findViewById(View view) {
        ad_view = view.findViewById(R.id.ad_view);
        ad_view.requestFocus();
        ll_recommend = view.findViewById(R.id.ll_recommend);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        tvDay = view.findViewById(R.id.tv_day);
        tvTime = view.findViewById(R.id.tv_time);
        tvMinute = view.findViewById(R.id.tv_minute);
        tvSecond = view.findViewById(R.id.tv_second);
        ivCarnivalIcon = view.findViewById(R.id.iv_carnival_icon);
        relativeReciprocal = view.findViewById(R.id.relative_reciprocal);
        recyclerMovable = view.findViewById(R.id.recycler_movable);
    }

    @Override
    public void initView() {
        initRefresh();
    }


    /**
     * Only pull-down refresh is allowed, because load-more is turned off.
     */
    private void initRefresh() {
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Asks the layout to end the refresh after a 100 ms delay. refreshfinishRefresh
                // may also end it once both tracked replies have arrived.
                refreshlayout.finishRefresh(100);
                // The flags are cleared before the new requests go out, so flags left set by an
                // earlier load cannot count toward this refresh.
                initTag();
                loadBanner();
                loadRecommend();
                // The event request sets no flag, so the refresh never waits for it.
                getTopicMovable();
            }
        });
    }

    /**
     * 获取活动结果
     */
    private void getTopicMovable() {
        // On a reply with error 0, shows the event list, rebuilds the countdown from the server's
        // end and current times, and starts it only when the start time has already passed.
        TopicRecommend.getTopicMovable(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request is only logged; the list and countdown keep what they showed
                // before.
                Log.i("xiaoyuer", "---获取活动mess====" + e.getMessage());
            }

            @Override
            public void onResponse(String msg, int id) {
                Log.i("xiaoyuer", "获取活动:" + msg);
                // Any failure in parsing or date conversion is printed, and the rest of the update
                // is skipped.
                try {
                    MovableBean movableBean = GsonUtils.getGson(msg, MovableBean.class);
                    if (movableBean.getError() == 0) {
                        // The device clock is used only for the start check below; the countdown
                        // length comes from the two server times.
                        Date now = new Date(System.currentTimeMillis());
                        recyclerMovable.setVisibility(View.VISIBLE);

                        Date endDate = TimeUtils.string2Date(movableBean.getData()
                                .getEndTime());
                        Date currentDate = TimeUtils.string2Date(movableBean.getData()
                                .getCurrent());
                        if (timer != null) {
                            timer.cancel();
                        }
                        // Length is end minus the server's current time, with a tick every 1000
                        // ms. For example, an end 2 days and 3 hours away gives 172800000 +
                        // 10800000 = 183600000 ms.
                        timer = new CountDownTimer(endDate.getTime() - currentDate.getTime(), 1000) {

                            @Override
                            public void onTick(long millisUntilFinished) {

                                // Splits the remaining time into parts. For example, 90061000 ms
                                // gives 1 day (86400000), leaving 3661000; that is 1 hour, leaving
                                // 61000; that is 1 minute, leaving 1000, which is 1 second. Each
                                // field then shows "01".
                                long day = (millisUntilFinished) / (1000 * 60 * 60 * 24);// 天
                                long hour = (millisUntilFinished - day * (1000 * 60 * 60 * 24)) / (60 * 60 * 1000);
                                long minute = (millisUntilFinished - day * (1000 * 60 * 60 * 24) - hour * (60 * 60 * 1000)) / (60 * 1000);  // 分
                                long second = (millisUntilFinished - day * (1000 * 60 * 60 * 24) - hour * (60 * 60 * 1000) - minute * (60 * 1000)) / (1000);// 秒
                                // Each part below 10 gets a leading zero; a day count of 100 or
                                // more is shown with all its digits.
                                if (day < 10) {
                                    tvDay.setText("0" + day);
                                } else {
                                    tvDay.setText(String.valueOf(day));
                                }
                                if (hour < 10) {
                                    tvTime.setText("0" + hour);
                                } else {
                                    tvTime.setText(String.valueOf(hour));
                                }
                                if (minute < 10) {
                                    tvMinute.setText("0" + minute);
                                } else {
                                    tvMinute.setText(String.valueOf(minute));
                                }
                                if (second < 10) {
                                    tvSecond.setText("0" + second);
                                } else {
                                    tvSecond.setText(String.valueOf(second));
                                }

                            }

                            @Override
                            public void onFinish() {
                                relativeReciprocal.setVisibility(View.GONE);
                                timer.cancel();
                            }
                        };
                        // If the start time is now or later, the event has not begun: the
                        // countdown stays hidden and the timer is built but not started. Otherwise
                        // the block and icon are shown and the timer runs.
                        if (TimeUtils.string2Date(movableBean.getData()
                                .getStartTime()).getTime() >= now.getTime()) {
                            //还没开始,未来某个时间
                            relativeReciprocal.setVisibility(View.GONE);
                        } else {
                            //已经开始正在进行中
                            relativeReciprocal.setVisibility(View.VISIBLE);
                            GlideEngine.getInstance().loadPhoto(mContext, movableBean.getData().getImage(), ivCarnivalIcon);
                            timer.start();
                        }
                        // The event list is filled on every good reply, whether or not the event
                        // has started.
                        recyclerMovable.setLayoutManager(new LinearLayoutManager(mContext));
                        recyclerMovable.setAdapter(new SaleMovableAdapter(mContext, movableBean.getData().getActivityBeanList()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Requests the banner images for topicId and fills the carousel from the reply.
     */
    public void loadBanner() {
        Banner.getTopicRecommend(topicId, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("xiaoyuer", "---msg====" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                // The flag is set before parsing, so even a reply that fails to parse lets the
                // refresh end. onError never sets it.
                refreshfinishRefresh("bannerTag");
                // format may give null; then nothing changes and bannerResponse stays null.
                bannerResponse = Banner.format(response);
                if (bannerResponse != null) {
                    if (Common.verify(bannerResponse.getError(), bannerResponse.getMsg(), mContext)) {
                        urls.clear();
                        for (BannerData data : bannerResponse.getData()) {
                            urls.add(data.getImage());
                        }
                        // An empty list leaves the carousel showing its previous images.
                        if (urls.size() != 0) {
                            // The first time, starts the carousel's timer task and gives it the
                            // list and a click listener. Later replies only swap the data in its
                            // adapter.
                            if (banner_first) {
                                banner_first = false;
                                ad_view.startImageTimerTask();
                                ad_view.setImageResources(urls, new ImageCycleView.ImageCycleViewListener() {
                                    @Override
                                    public void onImageClick(int position, View imageView) {
                                        // Tapping a banner image shows it full screen.
                                        new ShowImagesDialog(mContext, urls, urls.get(position)).show();
                                    }
                                }, 0);
                            } else {
                                ad_view.mAdvAdapter.changeData(urls);
                            }
                        }
                    }
                }
            }
        });
    }


    /**
     * Requests the recommended sections for topicId and rebuilds ll_recommend, inflating one item
     * per TopicRecommendData.
     */
    public void loadRecommend() {
        TopicRecommend.getTopicRecommend(topicId, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("xiaoyuer", "---msg====" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("xiaoyuer", "活动券:" + response);
                // This flag is also set before parsing, so the refresh does not wait on a bad
                // reply.
                refreshfinishRefresh("recommendTag");
                topicRecommendResponse = TopicRecommend.format(response);
                if (topicRecommendResponse != null) {
                    if (Common.verify(topicRecommendResponse.getError(), topicRecommendResponse.getMsg(), mContext)) {
                        // Old sections are removed first, so a refresh does not add a second copy
                        // of each one.
                        ll_recommend.removeAllViews();
                        for (final TopicRecommendData data : topicRecommendResponse.getData()) {
                            View view = View.inflate(context, R.layout.item_sale_recommend, null);
                            GridView gvGoods = view.findViewById(R.id.gv_goods);
                            ImageView iv_categoryImage = view.findViewById(R.id.iv_categoryImage);
                            TextView tv_categoryName = view.findViewById(R.id.tv_categoryName);
                            TextView tv_more = view.findViewById(R.id.tv_more);
                            LinearLayout linear_more = view.findViewById(R.id.linear_more);
                            // The grid gets the category's goods together with its visible value.
                            gvGoods.setAdapter(new SaleRecommendGoodsAdapter(context, data.getGoods(), data.getVisible()));
                            //点击某个商品进入商品详情
                            gvGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    // The tapped grid index i picks the good at the same index in
                                    // data.getGoods(), and that good's id opens its detail page.
                                    GoodDetailActivity.startGoodsDetail(context, data.getGoods().get(i).getId(), 0);
                                }
                            });
                            tv_categoryName.setText(data.getCategoryName());
                            GlideEngine.getInstance().loadGif(mContext,data.getCategoryImage(), iv_categoryImage);
                            // A visible value of 0 hides the "more" row. Any other value shows it
                            // and opens the goods list, with the category id and name passed as
                            // strings.
                            if (data.getVisible() == 0) {
                                linear_more.setVisibility(View.GONE);
                            } else {
                                linear_more.setVisibility(View.VISIBLE);
                                tv_more.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(context, GoodsListActivity.class);
                                        intent.putExtra("categoryId", "" + data.getCategoryId());
                                        intent.putExtra("categoryName", "" + data.getCategoryName());
                                        context.startActivity(intent);
                                    }
                                });
                            }
                            ll_recommend.addView(view);
                        }
                        setFocus(ad_view);

                    }
                }
            }
        });
    }


    /**
     * Completion flags for the current load. Each is set by its reply and cleared by initTag.
     */
    private boolean bannerTag = false;
    private boolean recommendTag= false;

    /**
     * Tags other than "bannerTag" and "recommendTag" are ignored. For example, "bannerTag"
     * followed by "recommendTag" ends the refresh on the second call. Because the flags stay true
     * until initTag runs, any later reply ends it again.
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
     * Clears both flags, so the next refresh waits for fresh banner and recommend replies.
     */
    public void initTag() {
        bannerTag = false;
        recommendTag=false;
    }

    @Override
    public void destroy() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is null until an event reply succeeds. Cancelling it stops onTick from writing
        // to the views after the fragment is gone.
        if (timer != null) {
            timer.cancel();
        }
    }
}
