/*
 * Shows a paged list of goods for one category named in the launching Intent, with header tabs
 * that switch the sort order between overall, sales and price, and marks goods the user has
 * already favorited. Each page request goes from reqHttpData to loadProductlist, which fetches the
 * goods, joins their ids into a comma-separated string, and passes it to checkFavoriteById.
 * addFavorite copies any matching favorite ids onto the goods before setRightData hands the page
 * to the base list. The field msort holds the current sort code, shared by the header click
 * handlers, setTitleTextColor and every request. EventBus registration in intview and removal in
 * destroy bracket the subscription that refreshes the cart badge.
 */
package com.garmeto.garmeto.tab_mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmeto.garmeto.R;
import com.garmeto.garmeto.activity.SearchActivity;
import com.garmeto.garmeto.base.BaseListActivity;
import com.garmeto.garmeto.config.Constants;
import com.garmeto.garmeto.domain.FavoriteByIdResponse;
import com.garmeto.garmeto.domain.GoodsResponse;
import com.garmeto.garmeto.domain.entity.FavoriteByIdData;
import com.garmeto.garmeto.domain.entity.GoodsData;
import com.garmeto.garmeto.engine.Common;
import com.garmeto.garmeto.engine.FavoriteGoods;
import com.garmeto.garmeto.engine.Good;
import com.garmeto.garmeto.entity.ClassificationAreaEvent;
import com.garmeto.garmeto.entity.GoodListEvent;
import com.garmeto.garmeto.entity.MainEvent;
import com.garmeto.garmeto.entity.ShoppingcartEvent;
import com.garmeto.garmeto.utils.EmptyUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 商品列表页
 */
public class GoodsListActivity extends BaseListActivity<GoodsData, GoodsItemAdapter> {

    private Context mContext;

    private TextView tv_number;
    private ImageView iv_shopcart;
    private ImageView iv_search;
    private TextView tv_title;
    private TextView tv_zonghe;
    private TextView tv_xiaoliang;
    private TextView tv_jiage;

    private int categoryId;
    private String categoryName;

    private GoodsResponse goodsResponse;
    private boolean vip;
    /**
     * Sort code sent with each goods request, in pairs 0/1, 2/3 and 4/5 for the three header tabs:
     * tapping the active tab flips within its pair, and tapping another tab selects that tab's
     * even code.
     */
    private int msort = 0;

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_list_goods);
        // Reads the launch extras into fields that the title, the adapter and every goods request
        // use later.
        getParameter();
        mContext = this;
    }

    public void getParameter() {
        // Integer.parseInt throws if "categoryId" is missing or not numeric, so callers must put
        // it as a numeric string rather than an int extra.
        categoryId = Integer.parseInt(getIntent().getStringExtra("categoryId"));
        categoryName = getIntent().getStringExtra("categoryName");
        vip = getIntent().getBooleanExtra("vip", false);
    }

    @Override
    public void findViewById() {
        super.findViewById();
        setLeftButton();
        tv_number = findViewById(R.id.tv_number);
        iv_shopcart = findViewById(R.id.iv_shopcart);
        iv_search = findViewById(R.id.iv_search);
        tv_title = findViewById(R.id.tv_title);
        tv_zonghe = findViewById(R.id.tv_zonghe);
        tv_xiaoliang = findViewById(R.id.tv_xiaoliang);
        tv_jiage = findViewById(R.id.tv_jiage);
    }

    @Override
    public void intview() {
        // The guard prevents registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        tv_title.setText(categoryName);
        // msort starts at 0, so the overall tab is highlighted when the screen opens.
        setTitleTextColor(msort);
        initcart();
    }

    @Override
    protected GoodsItemAdapter initAdapter() {
        return new GoodsItemAdapter(vip);
    }

    @Override
    protected void reqHttpData(int pageIndex, int pageSize) {
        loadProductlist(pageIndex, pageSize, msort);
    }

    @Override
    public void setHeaderListener() {
        iv_shopcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts events to other subscribers instead of starting a cart activity, then
                // calls removeToTop; the integers carried are interpreted by those subscribers.
                EventBus.getDefault().post(new ClassificationAreaEvent(1));
                EventBus.getDefault().post(new ShoppingcartEvent(1));
                EventBus.getDefault().post(new MainEvent(2));
                removeToTop();
            }
        });

        tv_zonghe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, msort 0 becomes 1 and 1 becomes 0, while any sales or price code (2
                // to 5) becomes 0.
                if (msort == 0) {
                    msort = 1;
                } else {
                    msort = 0;
                }
                setTitleTextColor(msort);
                // Resetting mPageIndex restarts paging, so the reordered first page replaces the
                // list instead of being appended to it.
                mPageIndex = 1;
                reqHttpData(1, mPageSize);
            }
        });

        tv_xiaoliang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (msort == 2) {
                    msort = 3;
                } else {
                    msort = 2;
                }
                setTitleTextColor(msort);
                mPageIndex = 1;
                reqHttpData(1, mPageSize);
            }
        });

        tv_jiage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Price flips 4 to 5 with icon variant 1, and any other code becomes 4 with
                // variant 2. setTitleTextColor leaves the icon alone for codes 4 and 5, so the
                // icon set here stays.
                if (msort == 4) {
                    msort = 5;
                    Common.showPriceOfIcon(tv_jiage, mContext, 1);
                } else {
                    msort = 4;
                    Common.showPriceOfIcon(tv_jiage, mContext, 2);
                }
                setTitleTextColor(msort);
                mPageIndex = 1;
                reqHttpData(1, mPageSize);
            }
        });

        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SearchActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 设置头部字体显示
     *
     * @param sort
     */
    private void setTitleTextColor(int sort) {
        // Highlights the tab that owns the sort pair and greys the other two. For the overall and
        // sales tabs, the price icon is reset to variant 3.
        if (sort == 0 || sort == 1) {
            tv_zonghe.setTextColor(Color.parseColor("#25519c"));
            tv_xiaoliang.setTextColor(Color.parseColor("#333333"));
            tv_jiage.setTextColor(Color.parseColor("#333333"));
            Common.showPriceOfIcon(tv_jiage, mContext, 3);
        }
        if (sort == 2 || sort == 3) {
            tv_zonghe.setTextColor(Color.parseColor("#333333"));
            tv_xiaoliang.setTextColor(Color.parseColor("#25519c"));
            tv_jiage.setTextColor(Color.parseColor("#333333"));
            Common.showPriceOfIcon(tv_jiage, mContext, 3);
        }
        if (sort == 4 || sort == 5) {
            tv_zonghe.setTextColor(Color.parseColor("#333333"));
            tv_xiaoliang.setTextColor(Color.parseColor("#333333"));
            tv_jiage.setTextColor(Color.parseColor("#25519c"));
        }
    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 初始化购物车数量
     */
    private void initcart() {
        // Constants.size is a shared static cart count; the badge is hidden when it is zero.
        tv_number.setText(Constants.size + "");
        tv_number.setVisibility(Constants.size == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * 获取产品列表
     */
    private void loadProductlist(final int page, int limit_num, int sort) {
        // page is final so both callbacks can pass it on to decide between filling the list and
        // loading more.
        Good.getGoods(categoryId, page, limit_num, sort, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                setErrorData();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("推荐", response);
                goodsResponse = Good.format(response);
                // Either an unparseable response or a failed verify ends in setErrorData, with no
                // favorite lookup.
                if (goodsResponse == null || !Common.verify(goodsResponse.getError(), goodsResponse.getMsg(), mContext)) {
                    setErrorData();
                    return;
                }
                if (EmptyUtils.isNotEmpty(goodsResponse.getData())) {
                    String favorites = createFavorites(goodsResponse.getData());
                    checkFavoriteById(favorites, page, goodsResponse.getData());
                } else {
                    // An empty first page still calls setRightData with null so the list shows its
                    // empty state, while an empty later page only ends load-more.
                    if (page == 1) {
                        setRightData(page, null);
                    } else {
                        mCommonAdapter.loadMoreEnd();
                    }
                }
            }
        });
    }

    private void checkFavoriteById(String favorites, final int page, final List<GoodsData> goods) {
        // If the favorite lookup fails, the goods are still shown, just without favorite ids.
        FavoriteGoods.checkFavoriteById(1, favorites, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                setRightData(page, goods);
            }

            @Override
            public void onResponse(String response, int id) {
                FavoriteByIdResponse favoriteResponse = FavoriteGoods.formatFavoriteById(response);
                if (favoriteResponse != null && Common.verify(favoriteResponse.getError(), favoriteResponse.getMsg(), mContext)) {
                    setRightData(page, addFavorite(favoriteResponse.getData(), goods));
                } else {
                    setRightData(page, goods);
                }
            }
        });
    }

    /**
     * 拼接收藏ids
     *
     * @param goods
     * @return
     */
    private String createFavorites(List<GoodsData> goods) {
        // Builds the id list for the favorite lookup, for example ids 3, 7 and 9 give "3,7,9". The
        // counter i tracks j, so the comma is left off after the last id.
        if (EmptyUtils.isEmpty(goods)) {
            return "";
        }
        String favorites = "";
        int i = 0;
        for (int j = 0; j < goods.size(); j++) {
            if (i < goods.size() - 1) {
                favorites = favorites + goods.get(j).getId() + ",";
            } else {
                favorites = favorites + goods.get(j).getId();
            }
            i++;
        }
        return favorites;
    }

    /**
     * 往商品内添加收藏id
     *
     * @param favorites
     * @param goods
     * @return
     */
    private List<GoodsData> addFavorite(List<FavoriteByIdData> favorites, List<GoodsData> goods) {
        // With no favorites or no goods, the list is returned unchanged.
        if (EmptyUtils.isEmpty(favorites) || EmptyUtils.isEmpty(goods)) {
            return goods;
        }
        // Compares every good with every favorite and mutates the goods in place, then returns the
        // same list object. Only type 1 records whose contentId equals the good's id count; if
        // several match one good, the last one's id wins.
        for (int m = 0; m < goods.size(); m++) {
            for (int n = 0; n < favorites.size(); n++) {
                if (favorites.get(n).getType() == 1) {
                    if (goods.get(m).getId() == favorites.get(n).getContentId()) {
                        goods.get(m).setFavoriteId(favorites.get(n).getId());
                    }
                }
            }
        }
        return goods;
    }

    /**
     * 更新购物车数量
     *
     * @param event
     */
    @Subscribe
    public void onEvent(GoodListEvent event) {
        // Message 1 refreshes the cart badge from Constants.size in the same way initcart does;
        // other message values are ignored.
        if (event.getmMsg() == 1) {
            tv_number.setText(Constants.size + "");
            tv_number.setVisibility(Constants.size == 0 ? View.GONE : View.VISIBLE);
        }
    }


}
