/*
 * Binds shopping-cart rows into a list that shows a checkbox, name, image, price, specification
 * and an editable amount, and keeps a list of ticked rows that several click handlers share. Every
 * amount change runs through one TextWatcher per row, whether it comes from typing, the decrease
 * or increase buttons or the number dialog. The watcher stores the number and passes it to
 * updateNumber, which sends it with Cart.update. On a verified reply updateNumber rebinds the list
 * and posts ShoppingcartEvent(2). Amounts of zero or less go to the DeleteGoodCallBack instead,
 * while the edit and exceeding-inventory flags change how rows react and what they show.
 */
package com.garmeto.garmeto.tab_cart;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garmeto.garmeto.R;
import com.garmeto.garmeto.activity.GoodDetailActivity;
import com.garmeto.garmeto.common.utils.CommonUtils;
import com.garmeto.garmeto.common.utils.GlideEngine;
import com.garmeto.garmeto.config.Constants;
import com.garmeto.garmeto.domain.CommonResponse;
import com.garmeto.garmeto.domain.OrderPickPhoto;
import com.garmeto.garmeto.engine.Cart;
import com.garmeto.garmeto.engine.Common;
import com.garmeto.garmeto.entity.ShoppingcartEvent;
import com.garmeto.garmeto.utils.EmptyUtils;
import com.garmeto.garmeto.view.Customdialog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class CartItemAdapter extends BaseQuickAdapter<OrderPickPhoto, BaseViewHolder> {

    /**
     * Holds the same OrderPickPhoto objects found in getData(). The toggle handlers add or remove
     * a row on each flip, and setAllSelect rebuilds the list from scratch.
     */
    private List<OrderPickPhoto> selectedPick = new ArrayList<>();

    /**
     * Receives rows whose amount drops to zero or below; while it is unset, such changes send
     * nothing and delete nothing.
     */
    private DeleteGoodCallBack deleteGoodCallBack;
    /**
     * Read by the row click handler at click time: when true a tap toggles selection, otherwise it
     * opens the goods detail.
     */
    private boolean           isEdit;

    void setDeleteGoodCallBack(DeleteGoodCallBack deleteGoodCallBack) {
        this.deleteGoodCallBack = deleteGoodCallBack;
    }


    public CartItemAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderPickPhoto item,int position) {
        // Views are reused between rows, so checkbox state, listeners and visibility are set again
        // on every bind.
        helper.setChecked(R.id.cb_pick, item.isSelect);
        //整个item为点击事件，用于修改当前选中  普通点击，取消多边选择进入商品详情.多选为选择
        EditText amount = helper.getView(R.id.etAmount);
        // Delisted rows (status 0) and sold-out rows (no SKU, SKU status 0 or stock 0) get no
        // checkbox click handler and cannot be ticked from the checkbox.
        if (item.getStatus()==0){    //已下架
            helper.getView(R.id.cb_pick).setClickable(false);
        } else {
            if(item.getSku()==null||item.getSku().getStatus()==0||item.getSku().getNumber()==0){  //已售完
                helper.getView(R.id.cb_pick).setClickable(false);
            } else {
                helper.getView(R.id.cb_pick).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The checkbox has already flipped itself on screen; the item flag is
                        // flipped to match, and the event tells subscribers the selection changed.
                        item.isSelect = !item.isSelect;
                        if (item.isSelect)
                            selectedPick.add(item);
                        else
                            selectedPick.remove(item);
                        EventBus.getDefault().post(new ShoppingcartEvent(2));
                    }
                });
            }
        }
        // Tapping the amount area also toggles selection; because this view is not the checkbox,
        // the checkbox is set explicitly. The area is hidden for delisted and sold-out rows
        // further down.
        helper.getView(R.id.linear_amount).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.isSelect = !item.isSelect;
                if (item.isSelect)
                    selectedPick.add(item);
                else
                    selectedPick.remove(item);
                helper.setChecked(R.id.cb_pick, item.isSelect);
                EventBus.getDefault().post(new ShoppingcartEvent(2));
            }
        });
        // Promotion price captured at bind time, 0 when there is no SKU; it picks the detail mode
        // below, for example curPrice 12.5 gives mode 1 and 0 gives mode 0.
        final float priceCurNum = item.getSku() == null ? 0 : item.getSku().getCurPrice();
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isEdit) {
                    if (priceCurNum>0) {  //若有促销价格
                        GoodDetailActivity.startGoodsDetail(mContext, item.getGoodsId(), 1);
                    } else {
                        GoodDetailActivity.startGoodsDetail(mContext, item.getGoodsId(), 0);
                    }
                } else {
                    item.isSelect = !item.isSelect;
                    if (item.isSelect)
                        selectedPick.add(item);
                    else
                        selectedPick.remove(item);
                    helper.setChecked(R.id.cb_pick, item.isSelect);
                    EventBus.getDefault().post(new ShoppingcartEvent(2));
                }
            }
        });
        helper.setText(R.id.tv_name, item.getName());
        // A row without a SKU shows only its name; image, price, amount watcher, buttons and
        // status labels are not bound for it.
        if (EmptyUtils.isEmpty(item.getSku())) return;
        GlideEngine.getInstance().loadGif(mContext,item.getThumbnail(), helper.getView(R.id.iv_image));
        // For grade "2" the promotion price is shown unless it is 0, then the normal price; other
        // grades always show the normal price. Example: grade "2", price 20, curPrice 0 shows "¥"
        // plus formatted 20.
        helper.setText(R.id.tv_price, CommonUtils.SpannableStringPrice("¥" + Common.doubleFormat( Constants.grade.equals("2")?item.getSku().getCurPrice()==0?item.getSku()
                        .getPrice():item.getSku().getCurPrice():item.getSku()
                        .getPrice())));  //格式化double型
        helper.setText(R.id.tv_specification, "" + item.getSku().getSpecification());
        // The watcher stored in the tag belongs to whichever row last used this view; it is
        // removed before setText so that loading this row's number does not send an update for
        // that other row. The new watcher is added only after setText, so binding alone never
        // calls updateNumber.
        if (amount.getTag() instanceof TextWatcher) {
            amount.removeTextChangedListener((TextWatcher) amount.getTag());
        }
        amount.setText(String.valueOf(item.getNumber()));
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty or non-numeric text is ignored; the amount keeps its last value.
                if (!editable.toString().matches("[0-9]+")) return;
                // Increase is disabled only when the value equals MaxBuyNumber or the SKU stock
                // exactly. For example, with stock 5, "5" disables it and "6" leaves it enabled,
                // but the increase handler still refuses to go higher.
                if (Integer.valueOf(editable.toString())== Constants.MaxBuyNumber||Integer.valueOf(editable.toString())==item.getSku().getNumber()){
                    helper.getView(R.id.btnIncrease).setEnabled(false);
                } else {
                    helper.getView(R.id.btnIncrease).setEnabled(true);
                }
                // The number is stored on the item before the request so later binds and the clamp
                // logic see it; a value of 0 reaches updateNumber and is handed to the delete
                // callback.
                item.setNumber(Integer.valueOf(editable.toString()));
                updateNumber(Integer.valueOf(editable.toString()), item);
                Log.i("购买数量", editable.toString());
            }
        };
        amount.addTextChangedListener(textWatcher);
        amount.setTag(textWatcher);
        // Same enable rule as in the watcher, applied to the number loaded at bind time.
        if (item.getNumber() == Constants.MaxBuyNumber||item.getNumber()==item.getSku().getNumber()){
            helper.getView(R.id.btnIncrease).setEnabled(false);
        } else {
            helper.getView(R.id.btnIncrease).setEnabled(true);
        }
        //售完
        if (item.getStatus()==0) {   //已下架
            helper.setVisible(R.id.linear_amount, false);
            helper.getView(R.id.tv_sold_out).setVisibility(View.VISIBLE);
        } else {
            if (item.getSku().getStatus()==0||item.getSku().getNumber()==0) {  //已售完
                helper.setVisible(R.id.linear_amount, false);
                helper.getView(R.id.tv_sold_out).setVisibility(View.VISIBLE);
            } else {  //点单
                // Shortage text appears only while showExceedingInventory(true) is in force. The
                // message depends on stock: at or above MaxBuyNumber the per-order limit is what
                // was exceeded, otherwise the stock. Example: stock 3, amount 5 shows the
                // stock-shortage text.
                if (isExceedingInventory){
                    if (item.getNumber()>item.getSku().getNumber()||item.getNumber()>Constants.MaxBuyNumber){
                        helper.getView(R.id.tv_stock_shortage).setVisibility(View.VISIBLE);
                        if (item.getSku().getNumber()>=Constants.MaxBuyNumber){
                            helper.setText(R.id.tv_stock_shortage,"单次购买量不能超过100件");
                        } else {
                            helper.setText(R.id.tv_stock_shortage,"库存不足!");
                        }
                    } else {
                        helper.getView(R.id.tv_stock_shortage).setVisibility(View.GONE);
                    }
                } else {
                    helper.getView(R.id.tv_stock_shortage).setVisibility(View.GONE);
                }
                // Both labels are reset here so a recycled view from a sold-out row does not keep
                // its sold-out state.
                helper.getView(R.id.tv_sold_out).setVisibility(View.GONE);
                helper.setVisible(R.id.linear_amount, true);
            }
        }
        amount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog receives the amount field and the SKU stock; any text it puts into
                // the field goes through the watcher like typed input.
                Customdialog.showNumber(mContext,amount,item.getSku().getNumber());
            }
        });
        //商品数量
        helper.getView(R.id.btnDecrease).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With warnings on, an over-limit amount is clamped instead of decremented. Above
                // stock it becomes MaxBuyNumber if larger than that, else the stock; within stock
                // but above MaxBuyNumber it becomes MaxBuyNumber. Example: stock 10, amount 14,
                // both under MaxBuyNumber, clamps to 10. Clamping calls updateNumber directly, so
                // the field shows the new value only after the reply triggers a rebind.
                if (isExceedingInventory){
                    if (item.getNumber()>item.getSku().getNumber()){
                        if (item.getNumber()>Constants.MaxBuyNumber){
                            item.setNumber(Constants.MaxBuyNumber);
                            updateNumber(Constants.MaxBuyNumber, item);
                        } else {
                            item.setNumber(item.getSku().getNumber());
                            updateNumber(item.getSku().getNumber(), item);
                        }
                    } else {
                        if (item.getNumber()>Constants.MaxBuyNumber){
                            item.setNumber(Constants.MaxBuyNumber);
                            updateNumber(Constants.MaxBuyNumber, item);
                        } else if (item.getNumber() > 0) {
                            // Decrementing goes through setText so the watcher sends the update;
                            // stepping from 1 to 0 hands the row to the delete callback.
                            amount.setText("" + (item.getNumber() - 1));
                        }
                    }
                } else {
                    if (item.getNumber() > 0) {
                        amount.setText("" + (item.getNumber() - 1));
                    }
                }
            }
        });

        helper.getView(R.id.btnIncrease).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checked against the current item number rather than the button state, so the
                // step is refused even when the button is enabled.
                if (  item.getNumber() >= item.getSku().getNumber()  ){   //不可超过最大可点数
                    return;
                }
                if (  item.getNumber() >= Constants.MaxBuyNumber){   //不可超过单次下单最大数量
                    return;
                }

                    // Only the field text is set; the watcher stores the number and sends the
                    // request.
                    amount.setText("" + (item.getNumber() + 1));


            }
        });

    }


    /**
     * Numbers of zero or less never reach the server; the row goes to deleteGoodCallBack instead.
     * onError does nothing, so after a failed request the item keeps the number already set on it.
     */
    private void updateNumber(final int number, final OrderPickPhoto item) {
        if (item == null)
            return;
        if (number <= 0) {
            //不支持0，设置为删除
            if (deleteGoodCallBack != null)
                deleteGoodCallBack.deleteItem(item);
            return;
        } else {
            Cart.update(item.getCartId(), item.getGoodsId(), item.getSkuId(), number, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(String response, int id) {
                    Log.i("购物车", response);
                    // The global cart copy is changed on any response, before the reply is checked
                    // by Common.verify.
                    Constants.allCartData = Common.updateNumberBySkuId(Constants.allCartData,item.getSkuId(),number);
                    CommonResponse entity = Cart.formatCommon(response);
                    if (entity != null && Common.verify(entity.getError(), entity.getMsg(), mContext)) {
                        //更改选中列表
                        for (int j = 0; j < selectedPick.size(); j++) {
                            // Selected rows are matched to the updated row by cart id and given
                            // the new number.
                            if (selectedPick.get(j).getCartId() == item.getCartId()) {
                                selectedPick.get(j).setNumber(number);
                            }

                        }
                        // Full rebind refreshes prices, button states and shortage labels for the
                        // new number before subscribers are told.
                        notifyDataSetChanged();
                        EventBus.getDefault().post(new ShoppingcartEvent(2));
                    }
                }
            });
        }
    }

    /**
     * Removes the row at the given position only after a verified reply, then drops its SKU from
     * the global cart copy.
     */
    private void deleteGood(final OrderPickPhoto item, final int position) {
        Cart.delete(item.getCartId(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("debugtag", "---msg====" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                CommonResponse entity = Cart.formatCommon(response);
                if (entity != null && Common.verify(entity.getError(), entity.getMsg(), mContext)) {
                    if (EmptyUtils.isNotEmpty(getData()))
                        remove(position);
                    Constants.allCartData = Common.deleteBySkuId(Constants.allCartData,item.getSkuId());
                }
            }
        });
    }

    /**
     * Lets the owning screen decide how a row whose amount fell to zero or below is removed.
     */
    public interface DeleteGoodCallBack {
        void deleteItem(OrderPickPhoto item);
    }

    /**
     * Returns the adapter's own list, so later toggles and setAllSelect change what the caller
     * holds.
     */
    public List<OrderPickPhoto> getSelectedPick() {
        return selectedPick;
    }

    /**
     * With isAll, every row takes select whatever its status. Otherwise, selecting all skips
     * delisted and sold-out rows.
     */
    public List<OrderPickPhoto> setAllSelect(boolean select, boolean isAll) {
        if (isAll) {
            for (OrderPickPhoto orderPickPhoto : getData()) {
                orderPickPhoto.isSelect = select;
            }
        } else {
            // Selecting all without isAll ticks only rows that are listed and have a SKU with
            // nonzero status and stock; all others are unticked.
            if (select){
                for (int i = 0; i < getData().size(); i++) {
                    if (getData().get(i).getStatus()==0) {   //已下架
                        getData().get(i).setIsSelect(false);
                    } else {
                        if (getData().get(i).getSku()==null||getData().get(i).getSku().getStatus()==0||getData().get(i).getSku().getNumber()==0) {  //已售完
                            getData().get(i).setIsSelect(false);
                        } else {  //点单
                            getData().get(i).setIsSelect(true);
                        }
                    }
                }
            } else {
                for (OrderPickPhoto orderPickPhoto : getData()) {
                    orderPickPhoto.isSelect = select;
                }
            }
        }
        notifyDataSetChanged();
        // selectedPick is rebuilt from scratch: it is emptied, or filled with the rows ticked
        // above when select is true.
        selectedPick.clear();
        if (select) {
            for (OrderPickPhoto orderPickPhoto : getData()) {
                if (orderPickPhoto.isSelect) selectedPick.add(orderPickPhoto);
            }
        }
        return selectedPick;
    }

    /**
     * Row handlers read isEdit when clicked; the rebind refreshes the rows after the mode change.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
        notifyDataSetChanged();
    }

    /**
     * Read during bind to decide whether shortage labels may appear; showExceedingInventory
     * rebinds so the change shows at once.
     */
    private boolean isExceedingInventory=false;  //显示商品是否超过库存

    public void showExceedingInventory(boolean isExceedingInventory){
        this.isExceedingInventory = isExceedingInventory;
        notifyDataSetChanged();
    }
}
