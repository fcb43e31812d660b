/*
 * Binds favorite entries to list rows of two layouts. Single-spec rows show a price, a trend icon
 * and a quantity stepper that edits the shopping cart directly; multi-spec rows show price ranges
 * and a SKU grid that can be shown or hidden. The first detail entry's SKU current price picks the
 * price display and the flag passed to the detail screen. Unchecking a row's favorite box leads
 * through a confirmation dialog and a delete request to removal of the entry. currentPos remembers
 * the row last opened for detail, so the hosting activity can later remove that row.
 */
package com.garmeto.garmeto.tab_mine;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garmeto.garmeto.R;
import com.garmeto.garmeto.activity.GoodDetailActivity;
import com.garmeto.garmeto.base.BaseListActivity;
import com.garmeto.garmeto.common.utils.CommonUtils;
import com.garmeto.garmeto.config.Constants;
import com.garmeto.garmeto.domain.BaseResponse;
import com.garmeto.garmeto.domain.CommonResponse;
import com.garmeto.garmeto.domain.entity.CartData;
import com.garmeto.garmeto.domain.entity.FavoriteData;
import com.garmeto.garmeto.domain.entity.GoodsDataSku;
import com.garmeto.garmeto.domain.entity.GoodsDetailEntity;
import com.garmeto.garmeto.engine.Cart;
import com.garmeto.garmeto.engine.Common;
import com.garmeto.garmeto.engine.FavoriteGoods;
import com.garmeto.garmeto.entity.ShoppingcartEvent;
import com.garmeto.garmeto.tools.ToolAlert;
import com.garmeto.garmeto.tools.ToolToast;
import com.garmeto.garmeto.utils.EmptyUtils;
import com.garmeto.garmeto.view.AmountView;
import com.garmeto.garmeto.view.CommonDialog;
import com.garmeto.garmeto.view.Customdialog;
import com.garmeto.garmeto.view.MyGridView;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Each item is a FavoritesEntity whose goods-detail list holds one entry for a single-spec row and
 * several entries for a multi-spec row.
 */
public class FavoriteItemAdapter extends BaseMultiItemQuickAdapter<FavoriteData.FavoritesEntity,BaseViewHolder> {
    /**
     * Adapter position of the row whose image or detail area was last tapped; it is 0 until the
     * first tap and is not adjusted when rows are removed later.
     */
    private int currentPos;
    /**
     * Starts with no data; BaseMultiItemQuickAdapter inflates item_productlist1 for SINGLE_TYPE
     * entities and item_productlist2 for MULTI_TYPE ones, based on each entity's item type.
     */
    public FavoriteItemAdapter(){
        super(null);
        addItemType(FavoriteData.FavoritesEntity.SINGLE_TYPE,R.layout.item_productlist1);
        addItemType(FavoriteData.FavoritesEntity.MULTI_TYPE,R.layout.item_productlist2);
    }
    @Override
    protected void convert(BaseViewHolder helper, final FavoriteData.FavoritesEntity bean, int position) {
        // Rows with no entity or no goods details are left unbound, keeping whatever a recycled
        // view last showed.
        if(EmptyUtils.isEmpty(bean)||EmptyUtils.isEmpty(bean.getGoodsDetail())){
            return;
        }
        final List<GoodsDetailEntity> goodsDetail = bean.getGoodsDetail();
        GoodsDataSku skuBean = goodsDetail.get(0).getSkuBean();
        // The price string must parse as a double; 0 selects the plain-price display, and any
        // other value is shown as the current price beside a struck-through original.
        final double priceCurNum = Double.parseDouble(skuBean.getCurPrice());
        if(helper.getItemViewType()==FavoriteData.FavoritesEntity.SINGLE_TYPE){
           setSingleTypeData(helper,bean.getContentId(),skuBean,priceCurNum);
        }else if(helper.getItemViewType()==FavoriteData.FavoritesEntity.MULTI_TYPE){
            setMultiTypeData(helper,goodsDetail,bean.getContentId(),priceCurNum);

        }
        // Every row in this list is a favorite, so the box is re-checked on each bind, which also
        // resets recycled views.
        helper.setChecked(R.id.ck_collect,true);
        // BaseViewHolder.setGone(id, true) makes the view visible, so the original-price block is
        // hidden only when the current price is 0.
        helper.setGone(R.id.origin_linear,priceCurNum==0?false:true);
        helper.setText(R.id.tv_name,goodsDetail.get(0).getName());
        if(EmptyUtils.isNotEmpty(goodsDetail)&&EmptyUtils.isNotEmpty(skuBean)){
            EmptyUtils.setImageView(helper.getView(R.id.iv_image),goodsDetail.get(0).getThumbnail());
        }

        helper.getView(R.id.iv_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is stored before opening the detail screen; the activity reads it
                // when a GoodListEvent with message 2 comes back.
                currentPos = helper.getAdapterPosition();
                // The last argument is 1 when the SKU has a positive current price and 0
                // otherwise, including negative values.
                if(priceCurNum>0){
                    GoodDetailActivity.startGoodsDetail(mContext,bean.getContentId(),1);
                }else{
                    GoodDetailActivity.startGoodsDetail(mContext,bean.getContentId(),0);
                }
            }
        });

        helper.getView(R.id.ll_gooddetail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPos = helper.getAdapterPosition();
                if(priceCurNum>0){
                    GoodDetailActivity.startGoodsDetail(mContext,bean.getContentId(),1);
                }else{
                    GoodDetailActivity.startGoodsDetail(mContext,bean.getContentId(),0);
                }
            }
        });

        helper.getView(R.id.ck_collect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click arrives after the box has toggled, so an unchecked box means the user
                // tried to remove the favorite.
                if(!((CheckBox)helper.getView(R.id.ck_collect)).isChecked()){
                    checkCancelCollect(helper,bean.getFavoriteId());
                }
            }
        });
    }
    /**
     * Re-checks the box at once, so it stays checked unless the server confirms the removal.
     * mContext must be a BaseListActivity, because its fragment manager hosts the dialog.
     */
    private void checkCancelCollect(final BaseViewHolder helper, final int id){
        helper.setChecked(R.id.ck_collect,true);
        final CommonDialog commonDialog = CommonDialog.newInstance(mContext);
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.setContentText("确定要取消收藏吗？");
        commonDialog.show(((BaseListActivity)mContext).getSupportFragmentManager(),"cancelCollect");
        // Cancelling only closes the dialog, and the favorite stays as it was.
        commonDialog.setCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
            }
        });
        // The dialog is dismissed before the request starts; the reply handlers in handleCollect
        // manage the box from then on.
        commonDialog.setSubmit(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
                handleCollect(helper,id);
            }
        });
    }

    /**
     * 处理取消收藏
     * @param helper
     */
    private void handleCollect(final BaseViewHolder helper, int id){
        // Inside the callbacks the parameter id shadows the favorite id. Only the string built
        // here reaches the server.
        // The favorite is taken now, while the holder still shows it; the reply removes it by
        // identity.
        final FavoriteData.FavoritesEntity favorite = getItem(helper.getAdapterPosition());
        FavoriteGoods.deleteFavorite(id+"", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToolToast.showShort(mContext,"取消收藏失败");
                helper.setChecked(R.id.ck_collect,true);
            }

            @Override
            public void onResponse(String response, int id) {
                // A reply that cannot be parsed yields null and is treated like a server failure.
                BaseResponse baseResponse = FavoriteGoods.formatBase(response);
                if(baseResponse!=null&& Common.verify(baseResponse.getError(), baseResponse.getMsg(), mContext)){
                    ToolToast.showShort(mContext,"取消收藏成功");
                    // The position is looked up when the response arrives, because the row may
                    // have moved, or the list been reloaded, while the request was in flight.
                    if(getData().indexOf(favorite)>=0){
                        remove(getData().indexOf(favorite));
                    }
                }else{
                    ToolToast.showShort(mContext,"取消收藏失败");
                    helper.setChecked(R.id.ck_collect,true);
                }
            }
        });
    }
    /**
     * 单规格类型
     * @param helper
     * @param bean
     */
    private void setSingleTypeData(BaseViewHolder helper, final int contentid, final GoodsDataSku bean, double priceCurNum){
        // priceStr is the normal price. It is the main price when there is no current price;
        // otherwise it is shown struck through as the original.
        String priceStr= Common.doubleFormat(bean.getPrice());
        if(priceCurNum==0){
            helper.setText(R.id.tv_price, CommonUtils.SpannableStringPrice("¥"+priceStr));
            // 1 shows an up arrow and 2 a down arrow beside the specification, and 3 clears the
            // icon; any other value leaves the icon a recycled row had.
            switch (bean.getNormalPriceUpDown()){
                case 1:
                    ((TextView)helper.getView(R.id.tv_specification)).setCompoundDrawables(null,null, CommonUtils.getDrawable(mContext,R.mipmap.jg_up),null);
                    break;
                case 2:
                    ((TextView)helper.getView(R.id.tv_specification)).setCompoundDrawables(null,null,CommonUtils.getDrawable(mContext,R.mipmap.jg_down),null);
                    break;
                case 3:
                    ((TextView)helper.getView(R.id.tv_specification)).setCompoundDrawables(null,null,null,null);
                    break;
            }
        }else{
            helper.setText(R.id.tv_origin_price, CommonUtils.SpannableStringPrice("¥"+priceStr));
            helper.setText(R.id.tv_price, CommonUtils.SpannableStringPrice("¥"+Common.doubleFormat(priceCurNum)));
            ((TextView)helper.getView(R.id.tv_origin_price)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // For discounted rows the icon follows the VIP price trend instead of the normal one,
            // with the same 1, 2 and 3 codes.
            switch (bean.getVipPriceUpDown()){
                case 1:
                    ((TextView)helper.getView(R.id.tv_specification)).setCompoundDrawables(null,null,CommonUtils.getDrawable(mContext,R.mipmap.jg_up),null);
                    break;
                case 2:
                    ((TextView)helper.getView(R.id.tv_specification)).setCompoundDrawables(null,null,CommonUtils.getDrawable(mContext,R.mipmap.jg_down),null);
                    break;
                case 3:
                    ((TextView)helper.getView(R.id.tv_specification)).setCompoundDrawables(null,null,null,null);
                    break;
            }
        }

        AmountView amountView = helper.getView(R.id.amount_view);
        // The stepper maximum is the smaller of the stock and Constants.MaxBuyNumber, so a stock
        // of 3 caps it at 3 whenever the constant is larger.
        amountView.setGoods_storage(Math.min(bean.getNumber(),Constants.MaxBuyNumber));
        amountView.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
            @Override
            public void onAmountChange(View view, int amount) {
                // The listener passes itself along, so that the failure handlers can give it to
                // putBackNumber when the request fails.
                addNumber(amount,contentid,bean,amountView,this);
            }
        });
        amountView.setOnAmountClickListener(new AmountView.OnAmountClikListener(){
            @Override
            public void onAmountClick(View et_amount) {
                final EditText editText=(EditText)et_amount;
                // Tapping the number opens a number-entry dialog that is given the field and the
                // SKU stock.
                Customdialog.showNumber(mContext,editText,bean.getNumber());
            }
        });

        // The stepper starts at this SKU's quantity in the cached cart, or at 0 when there is no
        // cache or the SKU is not in it.
        if(Constants.allCartData!=null){
            CartData cartData = Common.getBySkuId(Constants.allCartData, bean.getSkuId());
            if(cartData!=null){
                amountView.setCurrentNumber(cartData.getNumber());
            }else{
                amountView.setCurrentNumber(0);
            }
        }else{
            amountView.setCurrentNumber(0);
        }

        int number = bean.getNumber();

        // Stock of 0 or less greys the specification, hides the stepper and shows the sold-out
        // label; positive stock does the reverse.
        helper.setTextColor(R.id.tv_specification, Color.parseColor(number<=0?"#999999":"#333333"));
        helper.setGone(R.id.amount_view,number>0?true:false);
        helper.setGone(R.id.tv_sold_out,number<=0?true:false);
        helper.setText(R.id.tv_specification, bean.getSpecification());
        helper.setText(R.id.tv_number, "(库存"+bean.getNumber()+")");
    }

    /**
     * 多规格类型
     * @param helper
     * @param beanList
     */
    private void setMultiTypeData(BaseViewHolder helper, final List<GoodsDetailEntity> beanList, final int contentId, double priceCurNum){
        MyGridView gridView = helper.getView(R.id.gv_sku);
        // A new grid adapter is built on every bind, holding all detail entries of the favorite
        // and its content id.
        gridView.setAdapter(new FavoriteSkuListAdapter(mContext, beanList,contentId));
        helper.getView(R.id.tv_show).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A visible grid becomes gone with the label "选规格", and a gone one becomes
                // visible with "收起".
                boolean isVisible = helper.getView(R.id.gv_sku).getVisibility() == View.VISIBLE;
                helper.setGone(R.id.gv_sku,!isVisible);
                ((TextView)v).setText(!isVisible?"收起":"选规格");
            }
        });
        // With a current price of 0 the top pair shows getRangePrice results; otherwise it shows
        // getOriginPrice results. The true and false calls fill two text views with different span
        // styles.
        helper.setText(R.id.tv_curPrices, CommonUtils.SpannableStringPrice(priceCurNum==0?Common.getRangePrice(beanList, true):Common.getOriginPrice(beanList, true)));
        helper.setText(R.id.tv_curPrices_tow, CommonUtils.SpannableStringPriceTwo(priceCurNum==0?Common.getRangePrice(beanList, false):Common.getOriginPrice(beanList, false)));
        // Discounted rows also show the range prices struck through in the tv_price pair; other
        // rows just get "0" in tv_price.
        if(priceCurNum>0){
            helper.setText(R.id.tv_price, CommonUtils.SpannableStringPrice(Common.getRangePrice(beanList, true)));
            helper.setText(R.id.tv_price_tow, CommonUtils.SpannableStringPriceTwo(Common.getRangePrice(beanList, false)));
            ((TextView)helper.getView(R.id.tv_price)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            ((TextView)helper.getView(R.id.tv_price_tow)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }else{
            helper.setText(R.id.tv_price,"0");
        }
    }

    /**
     * With no cached cart, or with the SKU not in it, the item is added. An existing entry is
     * deleted at 0 and otherwise updated to the given count. Every success posts
     * ShoppingcartEvent(1). Constants.allCartData is not changed here. A network failure shows a
     * toast and puts the stepper back to the amount in the cart.
     */
    private void addNumber(int number, final int contentId, final GoodsDataSku bean, final AmountView amountView, final AmountView.OnAmountChangeListener listener){
        // A missing cache is handled like a SKU that is absent from it: the chosen amount is added
        // as a new cart item.
        if(Constants.allCartData==null){
            Cart.add(contentId, bean.getSkuId(), number, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToolAlert.toastShort("服务器出错" + e.getMessage());
                    amountView.putBackNumber(listener, Common.getCartNumber(bean.getSkuId()));
                }

                @Override
                public void onResponse(String response, int id) {
                    CommonResponse commonResponse = Cart.formatCommon(response);
                    // A reply that fails verification posts no event, and the stepper keeps the
                    // amount the user chose.
                    if(commonResponse!=null&& Common.verify(commonResponse.getError(), commonResponse.getMsg(), mContext)){
                        EventBus.getDefault().post(new ShoppingcartEvent(1));
                    }
                }
            });
        }else{
            CartData cartData = Common.getBySkuId(Constants.allCartData, bean.getSkuId());
            if(cartData==null){
                Cart.add(contentId, bean.getSkuId(), number, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToolAlert.toastShort("服务器出错" + e.getMessage());
                        amountView.putBackNumber(listener, Common.getCartNumber(bean.getSkuId()));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CommonResponse commonResponse = Cart.formatCommon(response);
                        if(commonResponse!=null&& Common.verify(commonResponse.getError(), commonResponse.getMsg(), mContext)){
                            EventBus.getDefault().post(new ShoppingcartEvent(1));
                        }
                    }
                });
            }else{
                // Stepping down to 0 removes the cart entry by its cart id instead of updating its
                // count to zero.
                if(number==0){
                    deleteGood(cartData.getCartId(),bean,amountView,listener);
                }else{
                    // The update sends the cart id together with the content and SKU ids and the
                    // new count.
                    Cart.update(cartData.getCartId(), contentId, bean.getSkuId(), number, new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToolAlert.toastShort("服务器出错" + e.getMessage());
                            amountView.putBackNumber(listener, Common.getCartNumber(bean.getSkuId()));
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            CommonResponse commonResponse = Cart.formatCommon(response);

                            if(commonResponse!=null&& Common.verify(commonResponse.getError(), commonResponse.getMsg(), mContext)){
                                EventBus.getDefault().post(new ShoppingcartEvent(1));
                            }
                        }
                    });
                }

            }


        }


    }

    /**
     * Removes a cart entry by cart id, with the same failure rollback and success event as
     * addNumber.
     */
    private void deleteGood(int cartId, final GoodsDataSku bean, final AmountView amountView, final AmountView.OnAmountChangeListener listener){
        Cart.delete(cartId, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToolAlert.toastShort("服务器出错" + e.getMessage());
                amountView.putBackNumber(listener, Common.getCartNumber(bean.getSkuId()));
            }

            @Override
            public void onResponse(String response, int id) {
                CommonResponse commonResponse = Cart.formatCommon(response);
                if(commonResponse!=null&& Common.verify(commonResponse.getError(), commonResponse.getMsg(), mContext)){
                    EventBus.getDefault().post(new ShoppingcartEvent(1));
                }
            }
        });
    }

    /**
     * Read by FavoriteListActivity to find the row to remove after returning from a detail screen.
     */
    public int getCurrentPos(){
        return currentPos;
    }
}
