/*
 * Shows goods that match a search key page by page, marks the ones the user has saved as
 * favourites, and keeps a cart count badge in the header. Each page is a chain of two requests.
 * Good.getGoods loads the goods, then their ids are joined into one string for
 * FavoriteGoods.checkFavoriteById. That answer sets favoriteId on matching items before the page
 * reaches setRightData. If the favourite check fails, the page is still shown without marks. The
 * badge is read from Constants.size at start and again on each GoodListEvent with message 1.
 */
package com.garmeto.garmeto.tab_common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmeto.garmeto.R;
import com.garmeto.garmeto.base.BaseListActivity;
import com.garmeto.garmeto.config.Constants;
import com.garmeto.garmeto.domain.FavoriteByIdResponse;
import com.garmeto.garmeto.domain.GoodsResponse;
import com.garmeto.garmeto.domain.entity.FavoriteByIdData;
import com.garmeto.garmeto.domain.entity.GoodsData;
import com.garmeto.garmeto.engine.Common;
import com.garmeto.garmeto.engine.FavoriteGoods;
import com.garmeto.garmeto.engine.Good;
import com.garmeto.garmeto.entity.GoodListEvent;
import com.garmeto.garmeto.entity.MainEvent;
import com.garmeto.garmeto.entity.ShoppingcartEvent;
import com.garmeto.garmeto.tab_mine.GoodsItemAdapter;
import com.garmeto.garmeto.utils.EmptyUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GoodsSearchListActivity extends BaseListActivity<GoodsData, GoodsItemAdapter> {

    /**
     * Taken from the "key" extra and reused for every page request; it is null when the extra is
     * missing.
     */
    private String key;

    private TextView tv_number;
    private ImageView iv_shopcart;

    /**
     * Overwritten by each goods response, and read only inside the callback that just filled it.
     */
    private GoodsResponse goodsResponse;


    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_list_goods_search);
        getParameter();
        mContext = this;
    }

    public void getParameter() {
        key = getIntent().getStringExtra("key");
    }

    @Override
    public void findViewById() {
        super.findViewById();
        setLeftButton();
        tv_number = findViewById(R.id.tv_number);
        iv_shopcart = findViewById(R.id.iv_shopcart);
    }

    @Override
    public void intview() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initcart();
    }

    @Override
    public void resume() {

    }

    @Override
    protected GoodsItemAdapter initAdapter() {
        return new GoodsItemAdapter(false);
    }

    @Override
    protected void reqHttpData(int page, int pagesize) {
        loadProductlist(key,page,pagesize);
    }

    @Override
    public void destroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void setHeaderListener() {
        iv_shopcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ShoppingcartEvent(1));
                EventBus.getDefault().post(new MainEvent(2));
                removeToTop();
            }
        });
    }


    private void initcart() {
        tv_number.setText("" + Constants.size);
        // A count of 0 hides the badge and any other value shows it, e.g. a size of 3 shows "3".
        if (Constants.size == 0) {
            tv_number.setVisibility(View.GONE);
        } else {
            tv_number.setVisibility(View.VISIBLE);
        }
    }


    /*****************************************获取所有商品***************************************************************/
    private void loadProductlist(final String key, final int page, int rows) {
        Good.getGoods(key, page, rows, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                setErrorData();
            }

            @Override
            public void onResponse(String response, int id) {
                goodsResponse = Good.format(response);
                if (null != goodsResponse && Common.verify(goodsResponse.getError(), goodsResponse.getMsg(), mContext)) {
                    // An empty page ends paging. On page 1 it shows an empty list; on later pages
                    // only load-more is closed, so the earlier pages stay.
                    if (EmptyUtils.isNotEmpty(goodsResponse.getData())) {
                        String favorites = createFavorites(goodsResponse.getData());
                        checkFavoriteById(favorites, page, goodsResponse.getData());
                    } else {
                        if (page == 1) {
                            setRightData(page, null);
                        }else{
                            mCommonAdapter.loadMoreEnd();
                        }
                    }
                } else {
                    // A missing parse result or a failed verify is handled the same way as a
                    // request error.
                    setErrorData();
                }
            }
        });
    }

    /**
     * The page is shown on every outcome: both failure paths still pass the unmarked list to
     * setRightData with the same page number.
     */
    private void checkFavoriteById(String goodsId, final int page, final List<GoodsData> mList) {
        FavoriteGoods.checkFavoriteById(1, goodsId, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int j) {
                setRightData(page, mList);
            }

            @Override
            public void onResponse(String response, int i) {
                FavoriteByIdResponse favoriteByIdResponse = FavoriteGoods.formatFavoriteById(response);
                if (null != favoriteByIdResponse && Common.verify(favoriteByIdResponse.getError(), favoriteByIdResponse.getMsg(), mContext)) {
                    setRightData(page, addFavorite(favoriteByIdResponse.getData(), mList));
                } else {
                    setRightData(page, mList);
                }
            }
        });
    }


    /**
     * Joins the item ids with commas and no trailing comma. Because flag rises in step with i,
     * only the last item skips the separator. For ids 3, 7, 9 the loop builds "3,", then "3,7,",
     * then "3,7,9". An empty or null list gives an empty string.
     */
    private String createFavorites(List<GoodsData> mList) {
        if (EmptyUtils.isEmpty(mList)) {
            return "";
        }
        String goodsIds = "";
        int flag = 0;
        for (int i = 0; i < mList.size(); i++) {
            if (flag < mList.size() - 1) {
                goodsIds = goodsIds + mList.get(i).getId() + ",";
            } else {
                goodsIds = goodsIds + mList.get(i).getId();
            }
            flag++;
        }

        return goodsIds;
    }


    /**
     * Marks favourites in place and returns the same list. For each item, every favourite entry of
     * type 1 whose contentId equals the item id copies its own id into the item's favoriteId.
     * Entries of other types are ignored, and when several entries match, the last one wins. The
     * work grows as items times entries.
     */
    private List<GoodsData> addFavorite(List<FavoriteByIdData> favoriteDatas, List<GoodsData> mList) {
        if (EmptyUtils.isEmpty(favoriteDatas) || EmptyUtils.isEmpty(mList)) {
            return mList;
        }

        for (int i = 0; i < mList.size(); i++) {
            for (int j = 0; j < favoriteDatas.size(); j++) {
                if (favoriteDatas.get(j).getType() == 1) {
                    if (mList.get(i).getId() == favoriteDatas.get(j).getContentId()) {
                        mList.get(i).setFavoriteId(favoriteDatas.get(j).getId());
                    }
                }
            }
        }
        return mList;
    }



    @Subscribe
    public void onEvent(GoodListEvent event) {
        // Same badge rule as initcart, re-read from Constants.size, so the count follows changes
        // made while this screen is open.
        if (event.getmMsg() == 1) {
            tv_number.setText("" + Constants.size);
            if (Constants.size == 0) {
                tv_number.setVisibility(View.GONE);
            } else {
                tv_number.setVisibility(View.VISIBLE);
            }

        }
    }
}
