/*
 * Binds each browsing-history row to its goods: price and price-trend arrow, a cart quantity
 * stepper or a SKU grid, a favorite checkbox and, in edit mode, a pick checkbox. Taps on the pick
 * box, the image or the detail area update the shared selectedPick list and post ShoppingcartEvent
 * 8; the owning screen reads or replaces that selection through getSelectedPick and setAllSelect.
 * Favorite toggles go through handleCollect to FavoriteGoods. On failure, setCollect puts the box
 * back; after a verified add, checkFavoriteById stores the new favorite id in the row's record.
 * Stepper changes go through addNumber to Cart add, update or deleteGood, chosen by the cart cache
 * in Constants.allCartData, and each posts ShoppingcartEvent 1 after a verified success.
 */
package com.garmeto.garmeto.tab_mine;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseSectionMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garmeto.garmeto.R;
import com.garmeto.garmeto.activity.GoodDetailActivity;
import com.garmeto.garmeto.common.utils.CommonUtils;
import com.garmeto.garmeto.config.Constants;
import com.garmeto.garmeto.domain.BaseResponse;
import com.garmeto.garmeto.domain.CommonResponse;
import com.garmeto.garmeto.domain.FavoriteByIdResponse;
import com.garmeto.garmeto.domain.entity.CartData;
import com.garmeto.garmeto.domain.entity.FavoriteByIdData;
import com.garmeto.garmeto.domain.entity.GoodsDataSku;
import com.garmeto.garmeto.domain.entity.GoodsDetailEntity;
import com.garmeto.garmeto.domain.entity.HistoryData;
import com.garmeto.garmeto.domain.entity.HistorySectionData;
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
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Section adapter for the browsing history list: header rows show a title, body rows are item type
 * 1 (single SKU) or 2 (multiple SKUs), and in edit mode rows can be picked into selectedPick.
 */
public class HistoryItemAdapter extends BaseSectionMultiItemQuickAdapter<HistorySectionData, BaseViewHolder> {

    /**
     * Read on every bind to show or hide cb_pick, and read by the image and detail-area taps to
     * choose between opening the goods detail and toggling the pick. Change it only through
     * setEditState, so that the rows rebind.
     */
    private boolean isEditState;// 是否处于编辑状态
    /**
     * Entities picked in edit mode. Rows are matched against it by contentId on every bind, and
     * getSelectedPick and setAllSelect hand out this same live list rather than a copy.
     */
    private List<HistoryData.DatasEntity> selectedPick = new ArrayList<>();

    /**
     * The layoutResId handed to super is the section header layout. Body rows get one of the two
     * layouts registered below, chosen by their item type.
     */
    public HistoryItemAdapter(int layoutResId) {
        super(layoutResId, null);
        // Single-SKU rows use item_productlist1 and multi-SKU rows use item_productlist2. convert
        // branches on the same two type constants.
        addItemType(HistorySectionData.SINGLE_TYPE, R.layout.item_productlist1);// 商品
        addItemType(HistorySectionData.MULTI_TYPE, R.layout.item_productlist2);// 商品
    }

    @Override
    protected void convertHead(BaseViewHolder helper, HistorySectionData item) {
        // Header rows only carry a title, so no other view or listener is set on them.
        helper.setText(R.id.tv_name, item.header);
    }

    public void setEditState(boolean isEditState) {
        this.isEditState = isEditState;
        // Rebinds every row so that convert shows or hides cb_pick, and so that the tap handlers
        // see the new mode. The current selection is left as it is.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(final BaseViewHolder helper, HistorySectionData item, int pos) {
        final HistoryData.DatasEntity bean = item.getHistory();

        // Rows without a history record or without goods detail are not bound here, so they keep
        // whatever the holder showed last.
        if (EmptyUtils.isEmpty(bean) || EmptyUtils.isEmpty(bean.getGoodsDetail())) return;

        final List<GoodsDetailEntity> goodsDetail = bean.getGoodsDetail();
        // Only the first goods-detail entry supplies the SKU, the current price, the name and the
        // thumbnail, even for multi-SKU rows.
        final GoodsDataSku skuBean = goodsDetail.get(0).getSkuBean();
        // getCurPrice must be a numeric string, or parseDouble throws and the bind fails. A value
        // of 0 means no current price: "0.00" gives 0.0, which hides origin_linear and opens the
        // detail with flag 0, while "12.5" shows origin_linear and uses flag 1.
        final double priceCurNum = Double.parseDouble(skuBean.getCurPrice());
        if (helper.getItemViewType() == HistorySectionData.SINGLE_TYPE) {// 单sku数据
            setSingleTypeData(helper, bean.getContentId(), skuBean, priceCurNum);
        } else if (helper.getItemViewType() == HistorySectionData.MULTI_TYPE) {// 多sku数据
            setMultiTypeData(helper, goodsDetail, bean.getContentId(), priceCurNum);
        }

        // setGone with true makes cb_pick visible, so the box shows only in edit mode.
        helper.setGone(R.id.cb_pick, isEditState);
        // Reset first because holders are reused. The box is then checked if any picked entity has
        // this row's contentId, and the whole selection is scanned on each bind.
        helper.setChecked(R.id.cb_pick, false);
        for (int i = 0; i < selectedPick.size(); i++) {
            if (selectedPick.get(i).getContentId() == bean.getContentId()) {
                helper.setChecked(R.id.cb_pick, true);
            }
        }

        // A favorite id of 0 means not favorited. handleCollect sets it to 0 after a delete, and
        // checkFavoriteById fills it in after an add.
        helper.setChecked(R.id.ck_collect, bean.getFavoriteId() != 0);
        helper.setGone(R.id.space_signal, false);
        helper.setGone(R.id.space_multi, false);
        // origin_linear is visible only when a current price exists, the same case in which
        // setSingleTypeData fills tv_origin_price.
        helper.setGone(R.id.origin_linear, priceCurNum == 0 ? false : true);

        helper.setText(R.id.tv_name, goodsDetail.get(0).getName());
        // goodsDetail was already checked as non-empty above, so this guard adds only the SKU
        // check before the first entry's thumbnail is loaded.
        if (EmptyUtils.isNotEmpty(goodsDetail) && EmptyUtils.isNotEmpty(skuBean)) {
            ImageView ivImage = helper.getView(R.id.iv_image);
            EmptyUtils.setImageView(ivImage, goodsDetail.get(0).getThumbnail());
        }

        final CheckBox checkPick = helper.getView(R.id.cb_pick);
        // A CheckBox has already toggled itself when onClick runs, so isChecked gives the new
        // state. The entity is looked up by the holder's current adapter position, which keeps it
        // matched to the row shown even after items have moved.
        checkPick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HistoryData.DatasEntity datasEntity = getData().get(helper.getAdapterPosition()).getHistory();
                if (checkPick.isChecked()) {
                    datasEntity.setSelect(true);
                    selectedPick.add(datasEntity);
                } else {
                    datasEntity.setSelect(false);
                    if (selectedPick.contains(datasEntity)) {
                        selectedPick.remove(datasEntity);
                    }
                }
                // Event 8 follows every pick change: here, in both tap handlers below and in
                // setAllSelect.
                EventBus.getDefault().post(new ShoppingcartEvent(8));
            }
        });

        // Outside edit mode a tap opens the goods detail, passing 1 when the row has a current
        // price and 0 otherwise. In edit mode it flips cb_pick in code and then applies the same
        // select-and-post steps as a direct tap on the box.
        helper.getView(R.id.iv_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isEditState) {
                    if (priceCurNum > 0) {
                        GoodDetailActivity.startGoodsDetail(mContext, bean.getContentId(), 1);
                    } else {
                        GoodDetailActivity.startGoodsDetail(mContext, bean.getContentId(), 0);
                    }
                } else {
                    HistoryData.DatasEntity datasEntity = getData().get(helper.getAdapterPosition()).getHistory();
                    // Setting the checked state in code does not fire the box's click listener, so
                    // the selection update is repeated here, and it reads the state just written.
                    helper.setChecked(R.id.cb_pick, !checkPick.isChecked());
                    if (checkPick.isChecked()) {
                        datasEntity.setSelect(true);
                        selectedPick.add(datasEntity);
                    } else {
                        datasEntity.setSelect(false);
                        if (selectedPick.contains(datasEntity)) {
                            selectedPick.remove(datasEntity);
                        }
                    }
                    EventBus.getDefault().post(new ShoppingcartEvent(8));
                }
            }
        });
        // The detail area repeats the image handler step for step, so a change to one must be made
        // to both.
        helper.getView(R.id.ll_gooddetail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isEditState) {
                    if (priceCurNum > 0) {
                        GoodDetailActivity.startGoodsDetail(mContext, bean.getContentId(), 1);
                    } else {
                        GoodDetailActivity.startGoodsDetail(mContext, bean.getContentId(), 0);
                    }
                } else {
                    HistoryData.DatasEntity datasEntity = getData().get(helper.getAdapterPosition()).getHistory();
                    helper.setChecked(R.id.cb_pick, !checkPick.isChecked());
                    if (checkPick.isChecked()) {
                        datasEntity.setSelect(true);
                        selectedPick.add(datasEntity);
                    } else {
                        datasEntity.setSelect(false);
                        if (selectedPick.contains(datasEntity)) {
                            selectedPick.remove(datasEntity);
                        }
                    }
                    EventBus.getDefault().post(new ShoppingcartEvent(8));
                }
            }
        });
        final CheckBox checkBox = helper.getView(R.id.ck_collect);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isChecked is already the new state, so true requests an add and false a delete.
                // The favorite id is read from the record at tap time, so it includes any id that
                // checkFavoriteById stored after an earlier add.
                handleCollect(helper, item, bean.getContentId(), bean.getFavoriteId(), checkBox.isChecked());
            }
        });
    }

    /**
     * The box is flipped before the request, so every failure path puts it back while the holder
     * still shows the row. A successful add only confirms the action, so checkFavoriteById then
     * fetches the new favorite id.
     */
    private void handleCollect(final BaseViewHolder helper, final HistorySectionData item, final int goodsId, final int favoriteId, boolean checked) {
        // The row's record is the one bound at the click, so the replies change it even if the row
        // moved.
        final HistoryData.DatasEntity history = item.getHistory();
        // The box's new state selects the request. Each branch returns the box to its old state on
        // a network error or on a reply that fails Common.verify.
        if (checked) {
            // Type 1 here is the same type that checkFavoriteById queries for and accepts.
            FavoriteGoods.addFavorite(1, goodsId, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {
                    ToolToast.showShort(mContext, "收藏失败");
                    setCollect(helper, item, false);
                }

                @Override
                public void onResponse(String response, int i) {
                    BaseResponse baseResponse = FavoriteGoods.formatBase(response);
                    if (baseResponse != null && Common.verify(baseResponse.getError(), baseResponse.getMsg(), mContext)) {
                        ToolToast.showShort(mContext, "收藏成功");
                        // checkFavoriteById later writes the id into the record taken at the click.
                        checkFavoriteById(goodsId, history);
                    } else {
                        ToolToast.showShort(mContext, "收藏失败");
                        setCollect(helper, item, false);
                    }
                }
            });
        } else {
            // The favorite id is sent as a string. On verified success the record's id is cleared
            // to 0, so a later bind shows the box unchecked.
            FavoriteGoods.deleteFavorite(favoriteId + "", new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {
                    ToolToast.showShort(mContext, "取消收藏失败");
                    setCollect(helper, item, true);
                }

                @Override
                public void onResponse(String response, int i) {
                    BaseResponse baseResponse = FavoriteGoods.formatBase(response);
                    if (baseResponse != null && Common.verify(baseResponse.getError(), baseResponse.getMsg(), mContext)) {
                        ToolToast.showShort(mContext, "取消收藏成功");
                        history.setFavoriteId(0);
                    } else {
                        ToolToast.showShort(mContext, "取消收藏失败");
                        setCollect(helper, item, true);
                    }
                }
            });
        }
    }

    /**
     * A holder that shows another row by the time a reply arrives keeps that row's box.
     */
    private void setCollect(BaseViewHolder helper, HistorySectionData item, boolean checked) {
        // indexOf gives -1 for an item no longer in the list, so a removed row is left alone. For
        // example, an item at index 3 is reset if the holder is still at position 3, but not if
        // the holder now shows position 5.
        if (getData().indexOf(item) == helper.getAdapterPosition()) helper.setChecked(R.id.ck_collect, checked);
    }

    private void setSingleTypeData(BaseViewHolder helper, final int goodId, final GoodsDataSku goodsDataSkuEntity, final double priceCurNum) {
        // The normal price is always formatted. Which view shows it depends on whether the row has
        // a current price.
        String normalPrice = Common.doubleFormat(goodsDataSkuEntity.getPrice());
        // Without a current price, tv_price shows the normal price and the arrow follows
        // getNormalPriceUpDown: 1 shows jg_up, 2 shows jg_down and 3 clears it. Any other value
        // keeps whatever drawable the reused view already had.
        if (priceCurNum == 0) {
            helper.setText(R.id.tv_price, CommonUtils.SpannableStringPrice("¥" + normalPrice));
            switch (goodsDataSkuEntity.getNormalPriceUpDown()) {
                case 1:
                    TextView textView = helper.getView(R.id.tv_specification);
                    Drawable up = CommonUtils.getDrawable(mContext, R.mipmap.jg_up);
                    textView.setCompoundDrawables(null, null, up, null);
                    break;
                case 2:
                    TextView textView2 = helper.getView(R.id.tv_specification);
                    Drawable drawable = CommonUtils.getDrawable(mContext, R.mipmap.jg_down);
                    textView2.setCompoundDrawables(null, null, drawable, null);
                    break;
                case 3:
                    TextView textView3 = helper.getView(R.id.tv_specification);
                    textView3.setCompoundDrawables(null, null, null, null);
                    break;
            }
        } else {
            // With a current price, the normal price moves to tv_origin_price with a
            // strike-through and tv_price shows the current price. The arrow follows
            // getVipPriceUpDown, with the same meaning for 1, 2 and 3.
            helper.setText(R.id.tv_origin_price, CommonUtils.SpannableStringPrice("¥" + normalPrice));
            helper.setText(R.id.tv_price, CommonUtils.SpannableStringPrice("¥" + Common.doubleFormat(priceCurNum)));
            TextView tv_origin_price = helper.getView(R.id.tv_origin_price);
            tv_origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            switch (goodsDataSkuEntity.getVipPriceUpDown()) {
                case 1:
                    TextView textView = helper.getView(R.id.tv_specification);
                    Drawable up = CommonUtils.getDrawable(mContext, R.mipmap.jg_up);
                    textView.setCompoundDrawables(null, null, up, null);
                    break;
                case 2:
                    TextView textView2 = helper.getView(R.id.tv_specification);
                    Drawable down = CommonUtils.getDrawable(mContext, R.mipmap.jg_down);
                    textView2.setCompoundDrawables(null, null, down, null);
                    break;
                case 3:
                    TextView textView3 = helper.getView(R.id.tv_specification);
                    textView3.setCompoundDrawables(null, null, null, null);
                    break;
            }
        }
        AmountView amount_view = helper.getView(R.id.amount_view);
        // The stepper's upper bound is the lower of the stock and Constants.MaxBuyNumber. For a
        // stock of 3 and a higher cap the bound is 3, while tv_number below still shows the raw
        // stock.
        amount_view.setGoods_storage(Math.min(goodsDataSkuEntity.getNumber(), Constants.MaxBuyNumber));
        amount_view.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
            @Override
            public void onAmountChange(View view, int amountNum) {
                // The listener passes itself to addNumber, so a failed request can hand it to
                // putBackNumber together with the amount in the cart.
                addNumber(amountNum, goodId, goodsDataSkuEntity, amount_view, this);
            }
        });

        amount_view.setOnAmountClickListener(new AmountView.OnAmountClikListener() {
            @Override
            public void onAmountClick(View view) {
                // The view passed here is cast to EditText for the number dialog, and the dialog
                // gets the raw stock rather than the capped bound.
                EditText v = (EditText) view;
                Customdialog.showNumber(mContext, v, goodsDataSkuEntity.getNumber());
            }
        });

        // The stepper starts at the quantity of the cart line with the same SKU id. It starts at 0
        // when the cart cache is null or has no such line.
        if (Constants.allCartData != null) {
            CartData cartSameGood = Common.getBySkuId(Constants.allCartData, goodsDataSkuEntity.getSkuId());
            if (cartSameGood != null) {
                amount_view.setCurrentNumber(cartSameGood.getNumber());
            } else {
                amount_view.setCurrentNumber(0);
            }
        } else {
            amount_view.setCurrentNumber(0);
        }

        // Stock above 0 gives dark specification text, shows the stepper and hides tv_sold_out.
        // Stock of 0 or less grays the text, hides the stepper and shows tv_sold_out.
        int storage = goodsDataSkuEntity.getNumber();
        helper.setTextColor(R.id.tv_specification, Color.parseColor(storage > 0 ? "#333333" : "#999999"));
        helper.setGone(R.id.amount_view, storage > 0);
        helper.setGone(R.id.tv_sold_out, storage > 0 ? false : true);
        helper.setText(R.id.tv_specification, goodsDataSkuEntity.getSpecification());
        helper.setText(R.id.tv_number, "(库存" + goodsDataSkuEntity.getNumber() + ")");
    }

    private void setMultiTypeData(BaseViewHolder helper, List<GoodsDetailEntity> goodsDetail, final int dataId, final double priceCurNum) {
        MyGridView gridView = helper.getView(R.id.gv_sku);
        // A new FavoriteSkuListAdapter is built on every bind from all of the row's detail entries
        // and its content id.
        gridView.setAdapter(new FavoriteSkuListAdapter(mContext, goodsDetail, dataId));

        // tv_show toggles the SKU grid. A visible grid is hidden and the label reads 选规格; a hidden
        // grid is shown and the label reads 收起.
        helper.getView(R.id.tv_show).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isVisible = helper.getView(R.id.gv_sku).getVisibility() == View.VISIBLE;
                helper.setGone(R.id.gv_sku, !isVisible);
                ((TextView) view).setText(isVisible ? "选规格" : "收起");
            }
        });
        // With no current price, this pair shows getRangePrice. With a current price it shows
        // getOriginPrice, and the tv_price pair below shows getRangePrice struck through. In each
        // pair, the result for true goes to the SpannableStringPrice view and the result for false
        // to the SpannableStringPriceTwo view.
        helper.setText(R.id.tv_curPrices, CommonUtils.SpannableStringPrice(priceCurNum == 0 ? Common.getRangePrice(goodsDetail, true) : Common.getOriginPrice(goodsDetail, true)));
        helper.setText(R.id.tv_curPrices_tow, CommonUtils.SpannableStringPriceTwo(priceCurNum == 0 ? Common.getRangePrice(goodsDetail, false) : Common.getOriginPrice(goodsDetail, false)));
        if (priceCurNum > 0) {
            helper.setText(R.id.tv_price, CommonUtils.SpannableStringPrice(Common.getRangePrice(goodsDetail, true)));
            helper.setText(R.id.tv_price_tow, CommonUtils.SpannableStringPriceTwo(Common.getRangePrice(goodsDetail, false)));
            ((TextView) helper.getView(R.id.tv_price)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            ((TextView) helper.getView(R.id.tv_price_tow)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            helper.setText(R.id.tv_price, "0");
            // A recycled row may still carry the strike-through of a row with a current price.
            ((TextView) helper.getView(R.id.tv_price)).getPaint().setStrikeThruText(false);
        }
    }

    /**
     * Sets the select flag on every record, rebinds the rows, then refills selectedPick with every
     * record or empties it, and posts event 8. With 2 header rows and 5 goods rows, true leaves 5
     * entries and false leaves 0.
     */
    List<HistoryData.DatasEntity> setAllSelect(boolean isAllSelect) {
        List<HistorySectionData> data = getData();
        for (HistorySectionData ele : data) {
            if (EmptyUtils.isNotEmpty(ele.getHistory())) {
                ele.getHistory().setSelect(isAllSelect);
            }
        }
        notifyDataSetChanged();
        selectedPick.clear();
        if (isAllSelect) selectedPick.addAll(getBodyData());
        EventBus.getDefault().post(new ShoppingcartEvent(8));
        return selectedPick;
    }

    List<HistoryData.DatasEntity> getSelectedPick() {
        return selectedPick;
    }

    /**
     * Builds a new list of the history records of the rows in list order, skipping rows for which
     * EmptyUtils reports no record.
     */
    List<HistoryData.DatasEntity> getBodyData() {
        List<HistoryData.DatasEntity> all = new ArrayList<>();
        List<HistorySectionData> data = getData();
        for (HistorySectionData ele : data) {
            if (EmptyUtils.isNotEmpty(ele.getHistory()))
                all.add(ele.getHistory());
        }
        return all;
    }

    /**
     * With no cart cache, every change is sent to Cart.add. With a cache, an unknown SKU is added,
     * and a known one is deleted at 0 or else updated to the absolute amount. Event 1 is posted
     * only after a verified success. A network failure shows a toast and puts the stepper back to
     * the amount in the cart.
     */
    private void addNumber(int newAmountNum, final int goodid, final GoodsDataSku goodsDataSkuEntity, final AmountView amountView, final AmountView.OnAmountChangeListener listener) {
        // With no cart cache, even an amount of 0 goes to Cart.add, because no cart id is known
        // for an update or a delete.
        if (Constants.allCartData == null) {
            Cart.add(goodid, goodsDataSkuEntity.getSkuId(), newAmountNum, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {
                    ToolAlert.toastShort("服务器出错" + e.getMessage());
                    // Puts the stepper back to the amount Common.getCartNumber reports for this
                    // SKU, undoing the user's step.
                    amountView.putBackNumber(listener, Common.getCartNumber(goodsDataSkuEntity.getSkuId()));
                }

                @Override
                public void onResponse(String response, int i) {
                    CommonResponse commonResponse = Cart.formatCommon(response);
                    if (commonResponse != null && Common.verify(commonResponse.getError(), commonResponse.getMsg(), mContext)) {
                        EventBus.getDefault().post(new ShoppingcartEvent(1));
                    }
                }
            });
        } else {
            // The cart line found by SKU id supplies the cart id that update and delete need.
            CartData cartSameGood = Common.getBySkuId(Constants.allCartData, goodsDataSkuEntity.getSkuId());
            if (cartSameGood == null) {
                // A SKU that is not yet in the cart is added with the stepper's new amount.
                Cart.add(goodid, goodsDataSkuEntity.getSkuId(), newAmountNum, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        ToolAlert.toastShort("服务器出错" + e.getMessage());
                        amountView.putBackNumber(listener, Common.getCartNumber(goodsDataSkuEntity.getSkuId()));
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        CommonResponse commonResponse = Cart.formatCommon(response);
                        if (commonResponse != null && Common.verify(commonResponse.getError(), commonResponse.getMsg(), mContext)) {
                            EventBus.getDefault().post(new ShoppingcartEvent(1));
                        }
                    }
                });
            } else {
                // A step down to 0 removes the whole cart line instead of updating it.
                if (newAmountNum == 0) {
                    deleteGood(cartSameGood.getCartId(), goodsDataSkuEntity, amountView, listener);
                } else {
                    // Sends the new absolute amount: stepping from 2 to 3 sends 3, not 1.
                    Cart.update(cartSameGood.getCartId(), goodid, goodsDataSkuEntity.getSkuId(), newAmountNum, new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            ToolAlert.toastShort("服务器出错" + e.getMessage());
                            amountView.putBackNumber(listener, Common.getCartNumber(goodsDataSkuEntity.getSkuId()));
                        }

                        @Override
                        public void onResponse(String response, int i) {
                            CommonResponse commonResponse = Cart.formatCommon(response);
                            if (commonResponse != null && Common.verify(commonResponse.getError(), commonResponse.getMsg(), mContext)) {
                                EventBus.getDefault().post(new ShoppingcartEvent(1));
                            }
                        }
                    });
                }

            }
        }
    }


    /**
     * Removes the whole cart line by its cart id. It handles failure and success the same way as
     * the requests in addNumber, and so needs the same listener for putBackNumber.
     */
    private void deleteGood(int cartId, final GoodsDataSku goodsDataSkuEntity, final AmountView amountView, final AmountView.OnAmountChangeListener listener) {
        Cart.delete(cartId, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                ToolAlert.toastShort("服务器出错" + e.getMessage());
                amountView.putBackNumber(listener, Common.getCartNumber(goodsDataSkuEntity.getSkuId()));
            }

            @Override
            public void onResponse(String response, int i) {
                CommonResponse commonResponse = Cart.formatCommon(response);
                if (commonResponse != null && Common.verify(commonResponse.getError(), commonResponse.getMsg(), mContext)) {
                    EventBus.getDefault().post(new ShoppingcartEvent(1));
                }
            }
        });
    }

    /**
     * 确定是否收藏
     */
    private void checkFavoriteById(final int goodsId, final HistoryData.DatasEntity history) {
        // Queries favorites of type 1 for the goods id. An error is only logged, so the record
        // keeps its old favorite id while the box stays checked.
        FavoriteGoods.checkFavoriteById(1, goodsId + "", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Log.e("Favorite", String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(String response, int i) {
                FavoriteByIdResponse byIdResponse = FavoriteGoods.formatFavoriteById(response);
                if (byIdResponse != null && Common.verify(byIdResponse.getError(), byIdResponse.getMsg(), mContext)) {
                    ArrayList<FavoriteByIdData> data = byIdResponse.getData();
                    // Only the first result is used, and only when its type is 1. Its id is stored
                    // in the record, so a later uncheck can delete that favorite.
                    if (EmptyUtils.isNotEmpty(data) && data.get(0).getType() == 1) {
                        history.setFavoriteId(data.get(0).getId());
                    }
                }
            }
        });
    }
}
