/*
 * Screen that lists the user's favorites, using the BaseListActivity paging flow, with a
 * cart-count badge. reqHttpData sends each page request through loadProductlist, which passes the
 * favorites to setRightData or reports setErrorData. The activity registers on EventBus in intview
 * and unregisters in destroy; GoodListEvent 1 refreshes the badge from Constants.size, and event 2
 * with a change flag removes the row recorded in the adapter's currentPos.
 */
package com.garmeto.garmeto.tab_mine;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmeto.garmeto.R;
import com.garmeto.garmeto.base.BaseListActivity;
import com.garmeto.garmeto.config.Constants;
import com.garmeto.garmeto.domain.FavoriteResponse;
import com.garmeto.garmeto.domain.entity.FavoriteData;
import com.garmeto.garmeto.engine.Common;
import com.garmeto.garmeto.engine.FavoriteGoods;
import com.garmeto.garmeto.entity.GoodListEvent;
import com.garmeto.garmeto.entity.MainEvent;
import com.garmeto.garmeto.entity.ShoppingcartEvent;
import com.garmeto.garmeto.utils.EmptyUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FavoriteListActivity extends BaseListActivity<FavoriteData.FavoritesEntity,FavoriteItemAdapter> {
    /**
     * Badge with the number of cart items, taken from Constants.size and hidden when that number
     * is 0.
     */
    private TextView tv_number;//购物车数量
    private ImageView iv_shopcart;

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_collection);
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
        // The check is needed because EventBus throws when an already registered subscriber is
        // registered again.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        initcart();
    }
    private void initcart(){
        tv_number.setText(""+ Constants.size);
        tv_number.setVisibility(Constants.size==0?View.GONE:View.VISIBLE);
    }

    @Override
    public void setHeaderListener() {
        iv_shopcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before removeToTop runs, the cart icon posts ShoppingcartEvent(1) and
                // MainEvent(2) to other subscribers.
                EventBus.getDefault().post(new ShoppingcartEvent(1));
                EventBus.getDefault().post(new MainEvent(2));
                removeToTop();
            }
        });
    }

    @Override
    protected FavoriteItemAdapter initAdapter() {
        return new FavoriteItemAdapter();
    }

    @Override
    protected void reqHttpData(int page, int pageSize) {
        loadProductlist(page,pageSize);
    }

    /**
     * 请求商品列表
     * @param page
     */
    private void loadProductlist(final int page, int pageSize){
        FavoriteGoods.getFavoriteList(1,page, pageSize, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                setErrorData();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("收藏列表",response);
                FavoriteResponse favoriteResponse =FavoriteGoods.formatFavorite(response);
                if(favoriteResponse!=null&& Common.verify(favoriteResponse.getError(), favoriteResponse.getMsg(), mContext)){
                    // Non-empty data fills the page. An empty first page is passed on as null,
                    // while an empty later page calls loadMoreEnd, so an empty page 3 stops
                    // paging.
                    if(EmptyUtils.isNotEmpty(favoriteResponse.getData())){
                        setRightData(page, favoriteResponse.getData().getFavorites());
                    }else if(page == 1){
                        setRightData(page, null);
                    }else{
                        mCommonAdapter.loadMoreEnd();
                    }
                }else{
                    setErrorData();
                }
            }
        });
    }

    /**
     * It has the default thread mode, so it runs on the poster's thread; since it changes views,
     * events must be posted from the main thread.
     */
    @Subscribe
    public void onEvent(GoodListEvent event){
        int mMsg = event.getmMsg();
        if(mMsg==1){
            tv_number.setText(""+Constants.size);
            tv_number.setVisibility(Constants.size==0?View.GONE:View.VISIBLE);
        }else if(mMsg==2){
            // The row is removed only when the list is non-empty and currentPos is inside it: with
            // 5 rows a currentPos of 2 removes the third row, and 5 is ignored.
            if(mCommonAdapter!=null&& EmptyUtils.isNotEmpty(mCommonAdapter.getData())&&mCommonAdapter.getCurrentPos()<mCommonAdapter.getData().size()){
                if(event.isChange()){
                    mCommonAdapter.remove(mCommonAdapter.getCurrentPos());
                }
            }
        }

    }

    @Override
    public void destroy() {
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void resume() {

    }

}
