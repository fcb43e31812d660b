/*
 * Runs a category page made of a banner carousel and a grid of all categories for the topic id
 * passed in as an argument. Each time the page becomes visible it requests any part whose reply
 * has not parsed yet. A pull refresh clears both completion flags and requests both parts again,
 * and it ends once both replies have arrived. Tapping a grid cell opens the subcategory screen
 * with that category's id, name and position.
 */
package com.garmeto.garmeto.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.garmeto.garmeto.R;
import com.garmeto.garmeto.adpter.CategoryAllAdapter;
import com.garmeto.garmeto.base.BaseFragment;
import com.garmeto.garmeto.domain.BannerResponse;
import com.garmeto.garmeto.domain.CategoryResponse;
import com.garmeto.garmeto.domain.entity.BannerData;
import com.garmeto.garmeto.domain.entity.CategoryData;
import com.garmeto.garmeto.engine.Banner;
import com.garmeto.garmeto.engine.Category;
import com.garmeto.garmeto.engine.Common;
import com.garmeto.garmeto.home.activity.ClassificationAreaActivity;
import com.garmeto.garmeto.tools.ToolAlert;
import com.garmeto.garmeto.view.ImageCycleView.ImageCycleView;
import com.garmeto.garmeto.view.MyGridView;
import com.garmeto.garmeto.view.ShowImagesDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 类的作用：分类
 */
public class SortFragment extends BaseFragment {

    private ImageCycleView ad_view;
    private MyGridView gv_category_all;

    private Context mContext;
    private BannerResponse bannerResponse;
    private CategoryResponse categoryResponse;
    private SmartRefreshLayout refreshLayout;

    /**
     * Banner image addresses. The same list is refilled on each good reply and is shared by the
     * carousel and the full-screen dialog.
     */
    private ArrayList<String> urls = new ArrayList<String>();
    /**
     * True until the first non-empty banner reply sets up the carousel.
     */
    private boolean banner_first = true;
    private boolean category_first = true;

    /**
     * Rebuilt on each good category reply; the tap listener reads the tapped entry from it.
     */
    private CategoryAllAdapter categoryAllAdapter;
    /**
     * These public keys name the extras sent to the subcategory screen, and mId is also used to
     * read the topic id argument.
     */
    public static final String mName = "name";
    public static final String mId = "id";
    public static final String mPosition = "position";

    /**
     * Sent with both the banner and the category requests.
     */
    private int topicId;

    /**
     * Stores the hosting activity as mContext before handing back the page layout.
     */
    @Override
    public int bindLayout() {
        mContext = getActivity();
        return R.layout.fragment_sort;
    }

    @Override
    public void processLogic() {

    }

    /**
     * Requires arguments to be set; with none, getInt is called on null and throws.
     */
    public void getParameter() {
        Bundle arguments = getArguments();
        topicId = arguments.getInt(mId);
    }

    /**
     * Requests only the parts whose reply has not parsed, so returning to a loaded page makes no
     * new requests.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            getParameter();
            if (bannerResponse == null) {
                loadBanner();
            }
            if (categoryResponse == null) {
                loadCategorys();
            }
        }
    }

    @Override
    public void findViewById(View view) {
        ad_view = view.findViewById(R.id.ad_view);
        gv_category_all = view.findViewById(R.id.gv_category_all);
        refreshLayout = view.findViewById(R.id.refreshLayout);
    }

    @Override
    public void initView() {
        initRefresh();
    }

    @Override
    public void setBodyListener() {
        // Opens the subcategory screen with the tapped entry's id, name and grid position under
        // the shared keys. The entry is read from the grid's adapter, the list the grid shows.
        gv_category_all.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long itemId) {
                Intent intent = new Intent(mContext, ClassificationAreaActivity.class);
                //跳转到下级
                intent.putExtra(mId, ((CategoryData) categoryAllAdapter.getItem(position)).getId());
                intent.putExtra(mName, ((CategoryData) categoryAllAdapter.getItem(position)).getName());
                // The grid position is sent along with the id and name.
                intent.putExtra(mPosition, position);
                startActivity(intent);
            }
        });

    }

    /**
     * Only pull-down refresh is allowed, because load-more is turned off.
     */
    private void initRefresh() {
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Asks the layout to end the refresh after 100 ms; refreshfinishRefresh may also
                // end it once both replies are in.
                refreshlayout.finishRefresh(100);
                // The flags are cleared before the requests go out, so flags from an earlier load
                // cannot end this refresh early.
                initTag();
                loadBanner();
                loadCategorys();
            }
        });
    }

    public void loadBanner() {
        Banner.getTopicRecommend(topicId, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request shows a short toast with the error message and sets no flag.
                ToolAlert.toastShort("分类广告服务器出错" + e.getMessage());

            }

            @Override
            public void onResponse(String response, int id) {
                // The flag is set before parsing, so a reply that fails to parse still counts
                // toward ending the refresh.
                refreshfinishRefresh("bannerTag");
                bannerResponse = Banner.format(response);
                if (bannerResponse != null) {
                    if (Common.verify(bannerResponse.getError(), bannerResponse.getMsg(), mContext)) {
                        urls.clear();
                        for (BannerData data : bannerResponse.getData()) {
                            urls.add(data.getImage());
                        }
                        // An empty list leaves the carousel as it was. The first non-empty list
                        // starts the carousel; later ones only swap its data.
                        if (urls.size() != 0) {
                            if (banner_first) {
                                banner_first = false;
                                ad_view.startImageTimerTask();
                                ad_view.setImageResources(urls, new ImageCycleView.ImageCycleViewListener() {
                                    @Override
                                    public void onImageClick(int position, View imageView) {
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

    public void loadCategorys() {
        Category.getCategorys("", topicId, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToolAlert.toastShort("分类内容服务器出错" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("分类界面", response);
                // Marks the category reply as arrived under the tag refreshfinishRefresh checks.
                refreshfinishRefresh("categorysTag");
                // A null result leaves categoryResponse null, so the next visibility requests the
                // categories again.
                categoryResponse = Category.format(response);
                if (categoryResponse != null) {
                    if (Common.verify(categoryResponse.getError(), categoryResponse.getMsg(), mContext)) {
                        // The first good response creates the adapter. A later one brings a new
                        // list, which the old adapter does not hold, so it gets an adapter of its
                        // own (the taps read the adapter's list).
                        if (category_first) {
                            category_first = false;
                            categoryAllAdapter = new CategoryAllAdapter(mContext, categoryResponse.getData());
                            gv_category_all.setAdapter(categoryAllAdapter);
                        } else {
                            categoryAllAdapter = new CategoryAllAdapter(mContext, categoryResponse.getData());
                            gv_category_all.setAdapter(categoryAllAdapter);
                        }
                    }
                }
                setFocus(ad_view);
            }
        });
    }


    /**
     * Completion flags for the current load, set by each reply and cleared by initTag.
     */
    private boolean bannerTag = false;
    private boolean categorysTag = false;

    /**
     * Ends the refresh once both "bannerTag" and "categorysTag" have been seen, and ignores any
     * other tag. The flags stay true until initTag runs, so any later reply also calls
     * finishRefresh.
     */
    public void refreshfinishRefresh(String tag) {
        if (tag.equals("bannerTag")) {
            bannerTag = true;
        }

        if (tag.equals("categorysTag")) {
            categorysTag = true;
        }

        if (bannerTag && categorysTag) {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * Clears both flags, so the next refresh waits for new replies.
     */
    public void initTag() {
        bannerTag = false;
        categorysTag = false;
    }

    @Override
    public void destroy() {

    }
}
