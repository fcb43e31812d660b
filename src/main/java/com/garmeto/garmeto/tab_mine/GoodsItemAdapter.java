/*
 * Binds each goods record into one of two list rows, picked by item type: a single-SKU row with a
 * quantity stepper, or a multi-SKU row with a grid of specifications that can be opened and
 * closed. Both rows show the name, monthly sales, thumbnail and a favorite box, and a tap on the
 * image or detail area opens the detail screen. The first SKU's current price drives pricing: zero
 * means the normal price is the one shown. The favorite box calls the favorites service and keeps
 * the goods' favoriteId in step, which is what the box shows on the next bind. Stepper changes
 * read the shared Constants.allCartData snapshot to choose add, update or delete, and post
 * ShoppingcartEvent(1) when the server confirms.
 */
package com.garmeto.garmeto.tab_mine;

import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.garmeto.garmeto.R;
import com.garmeto.garmeto.activity.GoodDetailActivity;
import com.garmeto.garmeto.adpter.GoodSkuListAdapter;
import com.garmeto.garmeto.common.utils.CommonUtils;
import com.garmeto.garmeto.config.Constants;
import com.garmeto.garmeto.domain.BaseResponse;
import com.garmeto.garmeto.domain.CommonResponse;
import com.garmeto.garmeto.domain.FavoriteByIdResponse;
import com.garmeto.garmeto.domain.entity.CartData;
import com.garmeto.garmeto.domain.entity.FavoriteByIdData;
import com.garmeto.garmeto.domain.entity.GoodsData;
import com.garmeto.garmeto.domain.entity.GoodsDataSku;
import com.garmeto.garmeto.engine.Cart;
import com.garmeto.garmeto.engine.Common;
import com.garmeto.garmeto.engine.FavoriteGoods;
import com.garmeto.garmeto.entity.ShoppingcartEvent;
import com.garmeto.garmeto.tools.ToolAlert;
import com.garmeto.garmeto.tools.ToolToast;
import com.garmeto.garmeto.utils.EmptyUtils;
import com.garmeto.garmeto.view.AmountView;
import com.garmeto.garmeto.view.Customdialog;
import com.garmeto.garmeto.view.MyGridView;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Starts with a null list, so rows exist only after data is handed to the base adapter; each row's
 * layout comes from the goods item type registered in the constructor.
 */
public class GoodsItemAdapter extends BaseMultiItemQuickAdapter<GoodsData, BaseViewHolder> {

    /**
     * When true, goods with a zero current price still show the origin block, open the detail
     * screen in mode 1, and get struck-through range prices in multi rows.
     */
    private boolean vip;
    private SparseBooleanArray mCheckBox;

    public GoodsItemAdapter(boolean vip) {
        super(null);
        this.vip = vip;
        // Type 1 rows are filled by setSingleTypeData and type 2 rows by setMultiTypeData; the two
        // layouts share the ids set in convert.
        addItemType(1, R.layout.item_productlist1);
        addItemType(2, R.layout.item_productlist2);
        mCheckBox = new SparseBooleanArray();
    }

    @Override
    protected void convert(final BaseViewHolder helper, final GoodsData data, int position) {
        // When EmptyUtils reports the goods or its SKU list empty, binding returns before touching
        // the holder, so the row keeps whatever an earlier binding left in it.
        if (EmptyUtils.isEmpty(data)) return;
        if (EmptyUtils.isEmpty(data.getSku())) return;
        ArrayList<GoodsDataSku> goodsDataSkuList = data.getSku();
        // Only the first SKU sets the price mode of the whole row, even when a multi row lists
        // several SKUs.
        GoodsDataSku dataSku = goodsDataSkuList.get(0);
        // A curPrice that is null or not numeric makes parseDouble throw, which ends this binding.
        final double priceCurNum = Double.parseDouble(dataSku.getCurPrice());
        // A type other than 1 or 2 gets neither branch and only the shared fields below.
        if (helper.getItemViewType() == 1) setSingleTypeData(helper, data.getId(), dataSku, priceCurNum);
        else if (helper.getItemViewType() == 2) setMultiTypeData(helper, data, priceCurNum);
        // A favoriteId of 0 means not a favorite; handleCollect writes 0 on removal, so a rebind
        // after a removal shows the box unchecked.
        helper.setChecked(R.id.ck_collect, data.getFavoriteId() != 0);
        // setGone shows the view when the flag is true: a curPrice of "12.5" shows the origin
        // block, while "0" hides it unless vip is set.
        helper.setGone(R.id.origin_linear, priceCurNum != 0 || vip);
        helper.setText(R.id.tv_name, data.getName());
        helper.setText(R.id.tv_sales, "月销量" + data.getSales());
        if (EmptyUtils.isNotEmpty(data) && EmptyUtils.isNotEmpty(data.getSku()))
            EmptyUtils.setImageView(helper.getView(R.id.iv_image), data.getThumbnail());
        // Mode 1 is sent when the current price is above zero or vip is set, otherwise mode 0; the
        // detail area below uses the same rule.
        helper.getView(R.id.iv_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (priceCurNum > 0 || vip)
                    GoodDetailActivity.startGoodsDetail(GoodsItemAdapter.this.mContext, data.getId(), 1);
                else
                    GoodDetailActivity.startGoodsDetail(GoodsItemAdapter.this.mContext, data.getId(), 0);
            }
        });
        helper.getView(R.id.ll_gooddetail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (priceCurNum > 0 || vip)
                    GoodDetailActivity.startGoodsDetail(GoodsItemAdapter.this.mContext, data.getId(), 1);
                else
                    GoodDetailActivity.startGoodsDetail(GoodsItemAdapter.this.mContext, data.getId(), 0);
            }
        });
        // The listener is set again on every bind, so a recycled holder acts on the goods bound
        // last, and favoriteId is read when the click happens.
        CheckBox checkBox = helper.getView(R.id.ck_collect);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CheckBox toggles before its click listener runs, so isChecked is already the
                // new state: true asks to add, false asks to remove.
                handleCollect(helper, data, data.getId(), data.getFavoriteId(), checkBox.isChecked());
            }
        });
    }

    /**
     * Every failure path (network error, unparseable body or rejected result) puts the box back to
     * its state before the click, if the holder still shows the goods. The replies change the
     * goods bound at the click, even if the row moved.
     */
    private void handleCollect(BaseViewHolder helper, final GoodsData data, int goodsId, int favoriteId, boolean isChecked) {
        // The box already shows checked, so success only needs a toast and the id lookup.
        if (isChecked) {
            FavoriteGoods.addFavorite(1, goodsId, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToolToast.showShort(mContext, "收藏失败");
                    setCollect(helper, data, false);
                }

                @Override
                public void onResponse(String response, int id) {
                    // A null result from formatBase is handled the same way as a rejected one.
                    BaseResponse baseResponse = FavoriteGoods.formatBase(response);
                    if (baseResponse != null) {
                        if (Common.verify(baseResponse.getError(), baseResponse.getMsg(), mContext)) {
                            ToolToast.showShort(mContext, "收藏成功");
                            // The add response carries no favorite id, so it is fetched
                            // separately and written into the goods taken at the click.
                            checkFavoriteById(goodsId, data);
                        } else {
                            ToolToast.showShort(mContext, "收藏失败");
                            setCollect(helper, data, false);
                        }
                    } else {
                        ToolToast.showShort(mContext, "收藏失败");
                        setCollect(helper, data, false);
                    }
                }
            });
        } else {
            // The id sent is whatever favoriteId holds at the click; if the lookup after an add
            // never wrote an id, it is still the value from before the add, such as 0.
            FavoriteGoods.deleteFavorite(favoriteId + "", new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToolToast.showShort(mContext, "取消收藏失败");
                    setCollect(helper, data, true);
                }

                @Override
                public void onResponse(String response, int id) {
                    BaseResponse baseResponse = FavoriteGoods.formatBase(response);
                    if (baseResponse != null) {
                        if (Common.verify(baseResponse.getError(), baseResponse.getMsg(), mContext)) {
                            ToolToast.showShort(mContext, "取消收藏成功");
                            // Clearing the id keeps the box unchecked on rebind, since convert
                            // checks it only for a nonzero favoriteId.
                            data.setFavoriteId(0);
                        } else {
                            ToolToast.showShort(mContext, "取消收藏失败");
                            setCollect(helper, data, true);
                        }
                    } else {
                        ToolToast.showShort(mContext, "取消收藏失败");
                        setCollect(helper, data, true);
                    }
                }
            });
        }
    }

    /**
     * A holder that shows another row by the time a reply arrives keeps that row's box.
     */
    private void setCollect(BaseViewHolder helper, GoodsData data, boolean checked) {
        // The box is set only when the goods' index in the current list equals the holder's
        // current adapter position.
        if (getData().indexOf(data) == helper.getAdapterPosition()) helper.setChecked(R.id.ck_collect, checked);
    }

    private void setSingleTypeData(final BaseViewHolder helper, final int id, final GoodsDataSku dataSku, final double priceCurNum) {
        // getPrice is the normal price; it is shown alone when the current price is zero and
        // struck through beside it otherwise.
        String price = Common.doubleFormat(dataSku.getPrice());
        if (priceCurNum == 0) {
            helper.setText(R.id.tv_price, CommonUtils.SpannableStringPrice("¥" + price));
            // Codes 1 and 2 put an up or down arrow right of the specification and 3 clears it;
            // any other code leaves the drawable from an earlier binding.
            switch (dataSku.getNormalPriceUpDown()) {
                case 1:
                    ((TextView) helper.getView(R.id.tv_specification)).setCompoundDrawables(null, null, CommonUtils.getDrawable(mContext, R.mipmap.jg_up), null);
                    break;
                case 2:
                    ((TextView) helper.getView(R.id.tv_specification)).setCompoundDrawables(null, null, CommonUtils.getDrawable(mContext, R.mipmap.jg_down), null);
                    break;
                case 3:
                    ((TextView) helper.getView(R.id.tv_specification)).setCompoundDrawables(null, null, null, null);
                    break;
            }
        } else {
            helper.setText(R.id.tv_origin_price, CommonUtils.SpannableStringPrice("¥" + price));
            helper.setText(R.id.tv_price, CommonUtils.SpannableStringPrice("¥" + Common.doubleFormat(priceCurNum)));
            ((TextView) helper.getView(R.id.tv_origin_price)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // The arrow follows the vip price trend here instead of the normal one, with the same
            // meaning for codes 1, 2 and 3.
            switch (dataSku.getVipPriceUpDown()) {
                case 1:
                    ((TextView) helper.getView(R.id.tv_specification)).setCompoundDrawables(null, null, CommonUtils.getDrawable(mContext, R.mipmap.jg_up), null);
                    break;
                case 2:
                    ((TextView) helper.getView(R.id.tv_specification)).setCompoundDrawables(null, null, CommonUtils.getDrawable(mContext, R.mipmap.jg_down), null);
                    break;
                case 3:
                    ((TextView) helper.getView(R.id.tv_specification)).setCompoundDrawables(null, null, null, null);
                    break;
            }
        }
        final AmountView amountView = helper.getView(R.id.amount_view);
        // The stepper's ceiling is the smaller of stock and Constants.MaxBuyNumber; if that
        // constant were 99, a stock of 500 would cap at 99 and a stock of 7 at 7.
        amountView.setGoods_storage(Math.min(dataSku.getNumber(), Constants.MaxBuyNumber));
        // The listener hands itself to addNumber so a failed request can give it to putBackNumber
        // when the stepper is reset.
        amountView.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
            @Override
            public void onAmountChange(View view, int amount) {
                addNumber(amount, id, dataSku, amountView, this);
            }
        });
        amountView.setOnAmountClickListener(new AmountView.OnAmountClikListener() {
            @Override
            public void onAmountClick(View view) {
                EditText amountNumber = (EditText) view;
                // The typed-in amount is bounded by raw stock, not by the capped value given to
                // the stepper.
                Customdialog.showNumber(mContext, amountNumber, dataSku.getNumber());
            }
        });
        // The stepper starts at this SKU's quantity in the shared cart snapshot, or at 0 when
        // there is no snapshot or no line for the SKU.
        if (Constants.allCartData == null) amountView.setCurrentNumber(0);
        else {
            CartData cartData = Common.getBySkuId(Constants.allCartData, dataSku.getSkuId());
            if (cartData != null) amountView.setCurrentNumber(cartData.getNumber());
            else amountView.setCurrentNumber(0);
        }
        // Stock of zero or less greys the specification, hides the stepper and shows the sold-out
        // label; any positive stock reverses all three.
        int number = dataSku.getNumber();
        helper.setTextColor(R.id.tv_specification, Color.parseColor(number <= 0 ? "#999999" : "#333333"));
        helper.setGone(R.id.amount_view, number > 0);
        helper.setGone(R.id.tv_sold_out, number <= 0);
        helper.setText(R.id.tv_specification, dataSku.getSpecification());
        helper.setText(R.id.tv_number, "(库存" + dataSku.getNumber() + ")");
    }

    private void setMultiTypeData(final BaseViewHolder helper, final GoodsData data, double priceCurNum) {
        MyGridView gridView = helper.getView(R.id.gv_sku);
        // A new grid adapter is built on every bind, holding both the SKU list and the goods it
        // came from.
        gridView.setAdapter(new GoodSkuListAdapter(mContext, data.getSku(), data));
        helper.getView(R.id.tv_show).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on an open grid collapses it and shows "选规格"; a click
                // on a closed one opens it and shows "收起".
                boolean isVisible = helper.getView(R.id.gv_sku).getVisibility() == View.VISIBLE;
                helper.setGone(R.id.gv_sku, !isVisible);
                TextView textView = (TextView) v;
                textView.setText(isVisible ? "选规格" : "收起");
                Log.i("vip", new Gson().toJson(data.getSku()));
            }
        });
        // With a zero current price the headline shows the range price; otherwise it shows the
        // origin price, split over two views with different spannable styles.
        helper.setText(R.id.tv_curPrices, CommonUtils.SpannableStringPrice(priceCurNum == 0 ? Common.getRangePrice(data, true) : Common.getOriginPrice(data, true)));
        helper.setText(R.id.tv_curPrices_tow, CommonUtils.SpannableStringPriceTwo(priceCurNum == 0 ? Common.getRangePrice(data, false) : Common.getOriginPrice(data, false)));
        // When true, tv_price and tv_price_tow hold the struck-through range price; otherwise
        // tv_price shows "0" and tv_price_tow keeps its earlier text.
        if (priceCurNum > 0 || vip) {
            helper.setText(R.id.tv_price, CommonUtils.SpannableStringPrice(Common.getRangePrice(data, true)));
            helper.setText(R.id.tv_price_tow, CommonUtils.SpannableStringPriceTwo(Common.getRangePrice(data, false)));
            ((TextView) helper.getView(R.id.tv_price)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            ((TextView) helper.getView(R.id.tv_price_tow)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else helper.setText(R.id.tv_price, "0");
    }

    /**
     * Chooses the cart call. With no cart snapshot, or no line for this SKU, it adds, even for an
     * amount of 0. With an existing line, 0 deletes it and any other amount updates it. Only a
     * verified success posts ShoppingcartEvent(1); failures post nothing, and a network failure
     * shows a toast and puts the stepper back to the amount in the cart.
     */
    private void addNumber(int number, int id, final GoodsDataSku dataSku, final AmountView amountView, final AmountView.OnAmountChangeListener listener) {
        if (Constants.allCartData == null) {
            Cart.add(id, dataSku.getSkuId(), number, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToolAlert.toastShort("服务器出错" + e.getMessage());
                    amountView.putBackNumber(listener, Common.getCartNumber(dataSku.getSkuId()));
                }

                @Override
                public void onResponse(String response, int id) {
                    CommonResponse commonResponse = Cart.formatCommon(response);
                    if (commonResponse != null) {
                        if (Common.verify(commonResponse.getError(), commonResponse.getMsg(), mContext)) {
                            EventBus.getDefault().post(new ShoppingcartEvent(1));
                        }

                    }
                }
            });

        } else {
            // The snapshot is looked up by SKU id: if it holds this SKU with quantity 3, an amount
            // of 0 deletes the line by its cart id, and 5 updates it to 5.
            CartData cartData = Common.getBySkuId(Constants.allCartData, dataSku.getSkuId());
            if (cartData == null)
                Cart.add(id, dataSku.getSkuId(), number, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToolAlert.toastShort("服务器出错" + e.getMessage());
                        amountView.putBackNumber(listener, Common.getCartNumber(dataSku.getSkuId()));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CommonResponse commonResponse = Cart.formatCommon(response);
                        if (commonResponse != null) {
                            if (Common.verify(commonResponse.getError(), commonResponse.getMsg(), mContext)) {
                                EventBus.getDefault().post(new ShoppingcartEvent(1));
                            }
                        }
                    }
                });
            else if (number == 0) deleteGood(cartData.getCartId(), dataSku, amountView, listener);
            else
                Cart.update(cartData.getCartId(), id, dataSku.getSkuId(), number, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToolAlert.toastShort("服务器出错" + e.getMessage());
                        amountView.putBackNumber(listener, Common.getCartNumber(dataSku.getSkuId()));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CommonResponse commonResponse = Cart.formatCommon(response);
                        if (commonResponse != null) {
                            if (Common.verify(commonResponse.getError(), commonResponse.getMsg(), mContext)) {
                                EventBus.getDefault().post(new ShoppingcartEvent(1));
                            }
                        }
                    }
                });
        }
    }

    /**
     * Removes one cart line by cart id; a confirmed result posts ShoppingcartEvent(1) as addNumber
     * does, and a network error also logs the message before resetting the stepper.
     */
    private void deleteGood(int cartId, final GoodsDataSku dataSku, final AmountView amountView, final AmountView.OnAmountChangeListener listener) {
        Cart.delete(cartId, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("devlog", "---msg====" + e.getMessage());
                ToolAlert.toastShort("服务器出错" + e.getMessage());
                amountView.putBackNumber(listener, Common.getCartNumber(dataSku.getSkuId()));
            }

            @Override
            public void onResponse(String response, int id) {
                CommonResponse commonResponse = Cart.formatCommon(response);
                if (commonResponse != null) {
                    if (Common.verify(commonResponse.getError(), commonResponse.getMsg(), mContext)) {
                        EventBus.getDefault().post(new ShoppingcartEvent(1));
                    }
                }
            }
        });
    }

    /**
     * Fills in the favorite id that the add reply lacks: a reply whose first entry is type 1 with
     * id 57 sets favoriteId to 57, so a later uncheck removes "57". A failed lookup is only
     * logged; the box stays checked while favoriteId keeps its earlier value.
     */
    private void checkFavoriteById(int id, final GoodsData goods) {
        FavoriteGoods.checkFavoriteById(1, id + "", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // String.valueOf turns a null message into "null" so the log call gets a string.
                Log.e("Favorite", String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(String response, int id) {
                FavoriteByIdResponse favoriteByIdResponse = FavoriteGoods.formatFavoriteById(response);
                if (favoriteByIdResponse != null) {
                    if (Common.verify(favoriteByIdResponse.getError(), favoriteByIdResponse.getMsg(), mContext)) {
                        ArrayList<FavoriteByIdData> data = favoriteByIdResponse.getData();
                        if (EmptyUtils.isNotEmpty(data))
                            if (data.get(0).getType() == 1)
                                goods.setFavoriteId(data.get(0).getId());
                    }
                }
            }
        });
    }

}
