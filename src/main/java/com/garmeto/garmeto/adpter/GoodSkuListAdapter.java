/*
 * Lists the SKUs of one product, with one row per SKU showing its specification, stock, price with
 * a rise or fall icon, and a quantity stepper that writes straight to the server cart. The
 * constructor seeds each SKU's actual_number from the cached Constants.allCartData. getView binds
 * the row and attaches a TextWatcher to the amount field, and every accepted change to that field
 * goes through addNumber, which calls Cart.add, Cart.update or deleteGood. The +/- buttons only
 * set the field's text, so the watcher is the one place that sends amounts. A server success posts
 * ShoppingcartEvent(1); a network error calls putBack, which restores the cart amount and rebinds
 * the list.
 */
package com.garmeto.garmeto.adpter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmeto.garmeto.R;
import com.garmeto.garmeto.common.utils.CommonUtils;
import com.garmeto.garmeto.config.Constants;
import com.garmeto.garmeto.domain.CommonResponse;
import com.garmeto.garmeto.domain.entity.CartData;
import com.garmeto.garmeto.domain.entity.GoodsData;
import com.garmeto.garmeto.domain.entity.GoodsDataSku;
import com.garmeto.garmeto.engine.Cart;
import com.garmeto.garmeto.engine.Common;
import com.garmeto.garmeto.entity.ShoppingcartEvent;
import com.garmeto.garmeto.tools.ToolAlert;
import com.garmeto.garmeto.view.Customdialog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class GoodSkuListAdapter extends BaseAdapter {
    private Context context;
    /**
     * These are the caller's own SKU objects. The constructor writes actual_number into them, so
     * the caller's items carry the seeded amounts too.
     */
    private ArrayList<GoodsDataSku> list;
    private GoodsData goodsData;
    /**
     * Each add and update callback overwrites this field with the reply it parsed, and reads it
     * right after.
     */
    private CommonResponse commonResponse;

    public GoodSkuListAdapter(Context context, ArrayList<GoodsDataSku> list, GoodsData goodsData) {
        // Seeds each SKU's amount with the quantity of its matching cart entry, or with 0 when
        // there is no cart cache or no entry. For example, a SKU with 3 in the cart starts with
        // actual_number 3, so its row opens with the stepper showing 3.
        for (int i = 0; i < list.size(); i++) {
            if (Constants.allCartData != null) {
                //购物车存在
                CartData cartData = Common.getBySkuId(Constants.allCartData, list.get(i).getSkuId());
                if (cartData != null) {
                    list.get(i).setActual_number(cartData.getNumber());
                } else {
                    list.get(i).setActual_number(0);
                }
            } else {
                //购物车不存在
                list.get(i).setActual_number(0);
            }
        }
        this.context = context;
        this.goodsData = goodsData;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are list positions, not SKU ids.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final GoodsDataSku goodsDataSku = list.get(position);
        ViewHolder holder;
        // Views are looked up once per inflated row and kept in the tag. A recycled row therefore
        // carries over the holder, and the etAmount tag, from the SKU it showed before.
        if (view == null) {
            view = View.inflate(context, R.layout.item_productlist2_sku, null);
            holder = new ViewHolder();
            holder.tv_specification = view.findViewById(R.id.tv_specification);
            holder.tv_number = view.findViewById(R.id.tv_number);
            holder.tv_price = view.findViewById(R.id.tv_price);
            holder.tv_origin_price = view.findViewById(R.id.tv_origin_price);
            holder.tv_sold_out = view.findViewById(R.id.tv_sold_out);

            holder.etAmount = view.findViewById(R.id.etAmount);
            holder.btnDecrease = view.findViewById(R.id.btnDecrease);
            holder.btnIncrease = view.findViewById(R.id.btnIncrease);
            holder.linearAmount = view.findViewById(R.id.linear_amount);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Stock of 0 or less greys the row and swaps the stepper for the sold-out label. Both
        // branches set the same five properties, so a recycled row does not keep the other state.
        if (goodsDataSku.getNumber() <= 0) {
            holder.tv_specification.setTextColor(Color.parseColor("#999999"));

            holder.linearAmount.setVisibility(View.GONE);
            holder.tv_sold_out.setVisibility(View.VISIBLE);

            holder.tv_price.setTextColor(Color.parseColor("#999999"));
            holder.tv_origin_price.setTextColor(Color.parseColor("#999999"));
        } else {
            holder.tv_specification.setTextColor(Color.parseColor("#333333"));

            holder.tv_price.setTextColor(Color.parseColor("#FF0000"));
            holder.tv_origin_price.setTextColor(Color.parseColor("#666666"));

            holder.linearAmount.setVisibility(View.VISIBLE);
            holder.tv_sold_out.setVisibility(View.GONE);
        }

        holder.tv_specification.setText(goodsDataSku.getSpecification());
        holder.tv_number.setText("(库存" + goodsDataSku.getNumber() + ")");

        // A current price of 0 means there is no member price, so only the normal price is shown
        // and the normal rise/fall flag picks the icon. Otherwise the current price is the main
        // one, the normal price is shown struck through, and the VIP flag picks the icon.
        if (Double.valueOf(goodsDataSku.getCurPrice()) == 0) {
            //无会员价格
            holder.tv_origin_price.setVisibility(View.GONE);
            holder.tv_price.setText(CommonUtils.SpannableStringPrice("¥" + Common.doubleFormat(goodsDataSku.getPrice())));


            //价格升降状态
            switch (goodsDataSku.getNormalPriceUpDown()) {
                // Flag 1 shows the up arrow, 2 the down arrow, and 3 clears the icon. Any other
                // value leaves the drawable the row already had.
                case 1:
                    holder.tv_specification.setCompoundDrawables(null, null, CommonUtils.getDrawable(context, R.mipmap.jg_up), null);
                    break;
                case 2:
                    holder.tv_specification.setCompoundDrawables(null, null, CommonUtils.getDrawable(context, R.mipmap.jg_down), null);
                    break;
                case 3:
                    holder.tv_specification.setCompoundDrawables(null, null, null, null);
                    break;
            }

        } else {
            //有会员价格
            holder.tv_origin_price.setVisibility(View.VISIBLE);
            holder.tv_price.setText(CommonUtils.SpannableStringPrice("¥" + Common.doubleFormat(goodsDataSku.getCurPrice())));
            holder.tv_origin_price.setText(CommonUtils.SpannableStringPrice("¥" + Common.doubleFormat(goodsDataSku.getPrice())));
            // The strike-through marks the normal price as the price before the member discount.
            holder.tv_origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            //价格升降状态
            switch (goodsDataSku.getVipPriceUpDown()) {
                // Same icon mapping as above, driven by the VIP flag.
                case 1:
                    holder.tv_specification.setCompoundDrawables(null, null, CommonUtils.getDrawable(context, R.mipmap.jg_up), null);
                    break;
                case 2:
                    holder.tv_specification.setCompoundDrawables(null, null, CommonUtils.getDrawable(context, R.mipmap.jg_down), null);
                    break;
                case 3:
                    holder.tv_specification.setCompoundDrawables(null, null, null, null);
                    break;
            }
        }

//初始化
        if (holder.etAmount.getTag() instanceof TextWatcher) {
            holder.etAmount.removeTextChangedListener((TextWatcher) holder.etAmount.getTag());
        }
        holder.etAmount.setText(String.valueOf(goodsDataSku.getActual_number()));
        // An amount of 0 collapses the stepper to a single add button. Otherwise add stays enabled
        // only while stock exceeds the amount and the amount is not Constants.MaxBuyNumber. With
        // stock 5, add is disabled at amount 5 and enabled at amount 4.
        if (goodsDataSku.getActual_number() == 0) {
            holder.btnDecrease.setVisibility(View.GONE);
            holder.etAmount.setVisibility(View.GONE);
            holder.btnIncrease.setVisibility(View.VISIBLE);
            holder.btnIncrease.setEnabled(true);
        } else {
            holder.btnDecrease.setVisibility(View.VISIBLE);
            holder.etAmount.setVisibility(View.VISIBLE);
            holder.btnIncrease.setVisibility(View.VISIBLE);
            if (goodsDataSku.getNumber() > (Integer.valueOf(holder.etAmount.getText().toString())) && Integer.valueOf(holder.etAmount.getText().toString()) != Constants.MaxBuyNumber) {
                holder.btnIncrease.setEnabled(true);
            } else {
                holder.btnIncrease.setEnabled(false);
            }
        }
        // A final copy of the holder, so the listeners below can reach the row's views.
        final ViewHolder finalViewHolder = holder;
        final TextWatcher amountWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty or non-numeric text is ignored; the amount keeps its last value.
                if (!s.toString().matches("[0-9]+")) return;
                // Applies the same button rules as the bind above, this time to the new text.
                if (Integer.valueOf(s.toString()) == 0) {
                    finalViewHolder.btnDecrease.setVisibility(View.GONE);
                    finalViewHolder.etAmount.setVisibility(View.GONE);
                    finalViewHolder.btnIncrease.setVisibility(View.VISIBLE);
                    finalViewHolder.btnIncrease.setEnabled(true);
                } else {
                    finalViewHolder.btnDecrease.setVisibility(View.VISIBLE);
                    finalViewHolder.etAmount.setVisibility(View.VISIBLE);
                    finalViewHolder.btnIncrease.setVisibility(View.VISIBLE);
                    if (goodsDataSku.getNumber() > (Integer.valueOf(s.toString())) && Integer.valueOf(s.toString()) != Constants.MaxBuyNumber) {
                        finalViewHolder.btnIncrease.setEnabled(true);
                    } else {
                        finalViewHolder.btnIncrease.setEnabled(false);
                    }
                }

                // The stored amount is clamped to stock: typing 8 against stock 5 stores and sends
                // 5, while typing 3 stores and sends 3. Every accepted edit, including 0, is sent
                // through addNumber.
                if (goodsDataSku.getNumber() <= (Integer.valueOf(s.toString()))) {
                    goodsDataSku.setActual_number(goodsDataSku.getNumber());
                } else {
                    goodsDataSku.setActual_number(Integer.valueOf(s.toString()));
                }
                addNumber(goodsDataSku.getActual_number(), goodsDataSku.getSkuId());
            }
        };
        // The watcher is added and tagged together, so the tag always names the live watcher,
        // which the removal step above relies on.
        holder.etAmount.addTextChangedListener(amountWatcher);
        holder.etAmount.setTag(amountWatcher);

        // Tapping the field hands the field itself and the stock count to Customdialog.showNumber.
        holder.etAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Customdialog.showNumber(context, finalViewHolder.etAmount, goodsDataSku.getNumber());
            }
        });
        holder.btnDecrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The steps count from the stored amount, not from the field text, and only set
                // the text; the watcher then updates the buttons and sends the amount. From 1,
                // decrease writes 0, which hides the stepper and makes addNumber delete an
                // existing cart entry.
                finalViewHolder.etAmount.setText(goodsDataSku.getActual_number() - 1 + "");
            }
        });
        holder.btnIncrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Adds one to the stored amount. The watcher still clamps what it stores to the
                // stock count.
                finalViewHolder.etAmount.setText(goodsDataSku.getActual_number() + 1 + "");
            }
        });

        return view;
    }

    /**
     * Caches a row's views; btnDecrease and btnIncrease are TextViews used as buttons.
     */
    static class ViewHolder {
        TextView tv_specification;
        TextView tv_number;
        TextView tv_price;
        TextView tv_origin_price;
        TextView tv_sold_out;
        EditText etAmount;
        TextView btnDecrease;
        TextView btnIncrease;
        LinearLayout linearAmount;
    }

    /**
     * Chooses between add, update and delete using the cached cart. With no cache or no entry for
     * the SKU it adds. With an entry it deletes at 0 and updates otherwise. Constants.allCartData
     * is not changed here. A verified response posts ShoppingcartEvent(1); a network failure shows a
     * toast and puts the SKU back to its amount in the cart.
     */
    private void addNumber(final int number, final int skuId) {
        //添加购物车
        if (Constants.allCartData == null) {
            //购物车不存在
            Cart.add(goodsData.getId(), skuId, number, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.i("xiaoyuer", "---msg====" + e.getMessage());
                    ToolAlert.toastShort("服务器出错" + e.getMessage());
                    putBack(skuId);
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.e("xiaoyuer", response);
                    // Only a non-null reply that passes Common.verify posts the refresh event;
                    // otherwise nothing is posted.
                    commonResponse = Cart.formatCommon(response);
                    if (commonResponse != null) {
                        if (Common.verify(commonResponse.getError(), commonResponse.getMsg(), context)) {
                            EventBus.getDefault().post(new ShoppingcartEvent(1));
                        }
                    }
                }
            });
        } else {
            CartData cartData = Common.getBySkuId(Constants.allCartData, skuId);
            if (cartData == null) {
                Cart.add(goodsData.getId(), skuId, number, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("xiaoyuer添加购物车", "---msg====" + e.getMessage());
                        ToolAlert.toastShort("服务器出错" + e.getMessage());
                        putBack(skuId);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("xiaoyuer添加购物车", response);
                        commonResponse = Cart.formatCommon(response);
                        if (commonResponse != null) {
                            if (Common.verify(commonResponse.getError(), commonResponse.getMsg(), context)) {
                                EventBus.getDefault().post(new ShoppingcartEvent(1));
                            }
                        }
                    }
                });
            } else {
                if (number == 0) {
                    //购物车商品数量为0，删除该商品
                    deleteGood(cartData.getCartId(), skuId);
                } else {
                    Cart.update(cartData.getCartId(), goodsData.getId(), skuId, number, new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.i("xiaoyuer更新购物车数量", "---msg====" + e.getMessage());
                            ToolAlert.toastShort("服务器出错" + e.getMessage());
                            putBack(skuId);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("xiaoyuer更新购物车数量", response);
                            commonResponse = Cart.formatCommon(response);
                            if (commonResponse != null) {
                                if (Common.verify(commonResponse.getError(), commonResponse.getMsg(), context)) {
                                    EventBus.getDefault().post(new ShoppingcartEvent(1));
                                }
                            }
                        }
                    });
                }
            }
        }

    }

    /**
     * The SKU shows the amount in the cart again; a bind sets the text before its watcher, so
     * nothing is sent.
     */
    private void putBack(int skuId) {
        for (GoodsDataSku goodsDataSku : list) {
            if (goodsDataSku.getSkuId() == skuId) goodsDataSku.setActual_number(Common.getCartNumber(skuId));
        }
        // The rebind is what moves the restored amount into the visible field.
        notifyDataSetChanged();
    }

    //删除购物车商品
    private void deleteGood(final int cartId, final int skuId) {
        // Removes the entry by its cart id. The SKU id is kept only so that a network failure can
        // restore the row.
        Cart.delete(cartId, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("xiaoyuer", "---msg====" + e.getMessage());
                ToolAlert.toastShort("服务器出错" + e.getMessage());
                putBack(skuId);
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("购物车xiaoyuer", response);
                // Uses a local response rather than the shared field.
                CommonResponse commonResponse = Cart.formatCommon(response);
                if (commonResponse != null) {
                    if (Common.verify(commonResponse.getError(), commonResponse.getMsg(), context)) {
                        EventBus.getDefault().post(new ShoppingcartEvent(1));
                    }
                }

            }
        });
    }

}
