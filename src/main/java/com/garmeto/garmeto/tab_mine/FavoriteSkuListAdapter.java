/*
 * Shows one row per goods entry with the SKU's specification, stock, price and an amount stepper,
 * and keeps the server-side cart in step with the amount the user picks. The constructor seeds
 * each SKU's actual amount from the Constants.allCartData snapshot. getView draws the row and
 * attaches a TextWatcher that clamps the typed amount to stock and passes it to addNumber.
 * addNumber chooses Cart.add, Cart.update or deleteGood; verified responses post
 * ShoppingcartEvent(1), and network errors call putBack to restore the cart amount and redraw. The
 * entries are held by reference, and their SKU beans are changed in place.
 */
package com.garmeto.garmeto.tab_mine;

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

import com.google.gson.Gson;
import com.garmeto.garmeto.R;
import com.garmeto.garmeto.common.utils.CommonUtils;
import com.garmeto.garmeto.config.Constants;
import com.garmeto.garmeto.domain.CommonResponse;
import com.garmeto.garmeto.domain.entity.CartData;
import com.garmeto.garmeto.domain.entity.GoodsDataSku;
import com.garmeto.garmeto.domain.entity.GoodsDetailEntity;
import com.garmeto.garmeto.engine.Cart;
import com.garmeto.garmeto.engine.Common;
import com.garmeto.garmeto.entity.ShoppingcartEvent;
import com.garmeto.garmeto.tools.ToolAlert;
import com.garmeto.garmeto.view.Customdialog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Stepper buttons and the amount field only change the field text; all cart traffic starts from
 * the per-row TextWatcher, so the text is the single trigger for a request.
 */
public class FavoriteSkuListAdapter extends BaseAdapter {
    /**
     * Every entry must have a non-null SKU bean, since the constructor, getView and putBack all
     * call getSkuBean without a check; actual_number on those beans is the amount each row shows.
     */
    private List<GoodsDetailEntity> list;
    private Context context;
    /**
     * Overwritten by every add or update response; deleteGood parses into its own local instead.
     */
    private CommonResponse commonResponse;
    /**
     * The same goods id is sent with every add and update, whichever SKU in the list changed.
     */
    private int goodsId;

    /**
     * Before the fields are set, each SKU's actual amount becomes the number on its cart line, or
     * 0 when there is no snapshot or no line. Example: the snapshot holds SKU 7 with number 3 and
     * nothing for SKU 8, so row 7 starts at 3 and row 8 at 0.
     */
    public FavoriteSkuListAdapter(Context context, List<GoodsDetailEntity> list, int goodsId) {
        for (int i = 0; i < list.size(); i++) {
            CartData cartData;
            if (Constants.allCartData != null) {
                cartData = Common.getBySkuId(Constants.allCartData, list.get(i).getSkuBean().getSkuId());
                if (cartData != null) {
                    list.get(i).getSkuBean().setActual_number(cartData.getNumber());
                } else {
                    list.get(i).getSkuBean().setActual_number(0);
                }
            } else {
                list.get(i).getSkuBean().setActual_number(0);
            }
        }
        this.context = context;
        this.goodsId = goodsId;
        this.list = list;


        // Serialises the whole list to JSON once, at info level, on each construction.
        Log.i("收藏浏览记录", new Gson().toJson(list));
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // Every listener created below captures this bean, so the row acts on this SKU until the
        // view is bound again.
        final GoodsDataSku goodsDataSku = list.get(i).getSkuBean();
        final ViewHolder finalViewHolder;
        // A new row builds its holder and stores it in the view's tag; a reused row reads the
        // holder back from that tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_productlist2_sku,
                    null);
            ViewHolder holder = new ViewHolder();
            //找到控件
            holder.tv_specification = convertView.findViewById(R.id.tv_specification);
            holder.tv_number = convertView.findViewById(R.id.tv_number);
            holder.tv_price = convertView.findViewById(R.id.tv_price);
            holder.tv_origin_price = convertView.findViewById(R.id.tv_origin_price);
            holder.tv_sold_out = convertView.findViewById(R.id.tv_sold_out);
            //加减控件
            holder.etAmount = convertView.findViewById(R.id.etAmount);
            holder.btnDecrease = convertView.findViewById(R.id.btnDecrease);
            holder.btnIncrease = convertView.findViewById(R.id.btnIncrease);
            holder.linearAmount = convertView.findViewById(R.id.linear_amount);
            convertView.setTag(holder);
            finalViewHolder = holder;
        } else {
            finalViewHolder = (ViewHolder) convertView.getTag();
        }
        // 赋值
        // 售罄
        if (goodsDataSku.getNumber() <= 0) {
            finalViewHolder.tv_specification.setTextColor(Color.parseColor("#999999"));
            finalViewHolder.linearAmount.setVisibility(View.GONE);
            finalViewHolder.tv_sold_out.setVisibility(View.VISIBLE);
            finalViewHolder.tv_price.setTextColor(Color.parseColor("#999999"));
            finalViewHolder.tv_origin_price.setTextColor(Color.parseColor("#999999"));
        } else {
            finalViewHolder.tv_specification.setTextColor(Color.parseColor("#333333"));
            finalViewHolder.tv_price.setTextColor(Color.parseColor("#FF0000"));
            finalViewHolder.tv_origin_price.setTextColor(Color.parseColor("#666666"));
            finalViewHolder.linearAmount.setVisibility(View.VISIBLE);
            finalViewHolder.tv_sold_out.setVisibility(View.GONE);
        }
        finalViewHolder.tv_specification.setText(goodsDataSku.getSpecification());
        finalViewHolder.tv_number.setText("(库存" + goodsDataSku.getNumber() + ")");

        //价格
        if (Double.valueOf(goodsDataSku.getCurPrice()) == 0)//促销价为0,隐藏,显示普通价格
        {
            finalViewHolder.tv_origin_price.setVisibility(View.GONE);
            finalViewHolder.tv_price.setText(CommonUtils.SpannableStringPrice("¥" + Common.doubleFormat(goodsDataSku.getPrice())));
            // 1 shows the up arrow, 2 the down arrow and 3 none; any other value leaves whatever
            // drawable the reused row already had.
            switch (goodsDataSku.getNormalPriceUpDown()) {
                case 1:
                    finalViewHolder.tv_specification.setCompoundDrawables(null, null, CommonUtils.getDrawable(context, R.mipmap.jg_up), null);
                    break;
                case 2:
                    finalViewHolder.tv_specification.setCompoundDrawables(null, null, CommonUtils.getDrawable(context, R.mipmap.jg_down), null);
                    break;
                case 3:
                    finalViewHolder.tv_specification.setCompoundDrawables(null, null, null, null);
                    break;
            }
        } else {//促销价不为0,显示促销价和原价
            finalViewHolder.tv_origin_price.setVisibility(View.VISIBLE);
            finalViewHolder.tv_price.setText(CommonUtils.SpannableStringPrice("¥" + Common.doubleFormat(goodsDataSku.getCurPrice())));
            finalViewHolder.tv_origin_price.setText(CommonUtils.SpannableStringPrice("¥" + Common.doubleFormat(goodsDataSku.getPrice())));
            // The strike-through flag stays on the paint after this row is reused, but the
            // original-price view is hidden in the no-promotion branch.
            finalViewHolder.tv_origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中间横线;
            // With a promotion, the VIP flag picks the arrow, using the same 1/2/3 mapping as
            // above.
            switch (goodsDataSku.getVipPriceUpDown()) {
                case 1:
                    finalViewHolder.tv_specification.setCompoundDrawables(null, null, CommonUtils.getDrawable(context, R.mipmap.jg_up), null);
                    break;
                case 2:
                    finalViewHolder.tv_specification.setCompoundDrawables(null, null, CommonUtils.getDrawable(context, R.mipmap.jg_down), null);
                    break;
                case 3:
                    finalViewHolder.tv_specification.setCompoundDrawables(null, null, null, null);
                    break;
            }
        }
        //加减数量
        if (finalViewHolder.etAmount.getTag() instanceof TextWatcher) {
            finalViewHolder.etAmount.removeTextChangedListener((TextWatcher) finalViewHolder.etAmount.getTag());
        }
        finalViewHolder.etAmount.setText(String.valueOf(goodsDataSku.getActual_number()));
        // At 0 only the increase button shows, so a first tap starts the amount at 1.
        if (goodsDataSku.getActual_number() == 0) {
            finalViewHolder.btnDecrease.setVisibility(View.GONE);
            finalViewHolder.etAmount.setVisibility(View.GONE);
            finalViewHolder.btnIncrease.setVisibility(View.VISIBLE);
            finalViewHolder.btnIncrease.setEnabled(true);
        } else {
            finalViewHolder.btnDecrease.setVisibility(View.VISIBLE);
            finalViewHolder.etAmount.setVisibility(View.VISIBLE);
            finalViewHolder.btnIncrease.setVisibility(View.VISIBLE);
            // Increase stays enabled while stock exceeds the shown amount and that amount is not
            // the purchase cap. Example: stock 5 with amount 3 is enabled unless MaxBuyNumber is
            // 3; stock 5 with amount 5 is disabled.
            if (goodsDataSku.getNumber() > Integer.valueOf(finalViewHolder.etAmount.getText().toString()) && goodsDataSku.getActual_number() != Constants.MaxBuyNumber) {
                finalViewHolder.btnIncrease.setEnabled(true);
            } else {
                finalViewHolder.btnIncrease.setEnabled(false);
            }
        }
        // Fires on every text change from typing, from the stepper buttons and from anything else
        // that sets the field, so each change sends its own request.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text while the user retypes the amount is ignored, as AmountView does.
                if (s.toString().isEmpty()) return;
                // Repeats the visibility and enable rules from binding, now using the new text in
                // place of the stored amount.
                if (Integer.valueOf(s.toString()) == 0) {
                    finalViewHolder.btnDecrease.setVisibility(View.GONE);
                    finalViewHolder.etAmount.setVisibility(View.GONE);
                    finalViewHolder.btnIncrease.setVisibility(View.VISIBLE);
                    finalViewHolder.btnIncrease.setEnabled(true);
                } else {
                    finalViewHolder.btnDecrease.setVisibility(View.VISIBLE);
                    finalViewHolder.etAmount.setVisibility(View.VISIBLE);
                    finalViewHolder.btnIncrease.setVisibility(View.VISIBLE);
                    if (goodsDataSku.getNumber() > Integer.valueOf(s.toString()) && Integer.valueOf(s.toString()) != Constants.MaxBuyNumber) {
                        finalViewHolder.btnIncrease.setEnabled(true);
                    } else {
                        finalViewHolder.btnIncrease.setEnabled(false);
                    }
                }
                // The stored amount is capped at stock. Example: stock 4 with 6 typed stores 4,
                // while the field text itself is not rewritten here.
                if (goodsDataSku.getNumber() <= Integer.valueOf(s.toString()))//设置实际数量
                {
                    goodsDataSku.setActual_number(goodsDataSku.getNumber());
                } else {
                    goodsDataSku.setActual_number(Integer.valueOf(s.toString()));
                }
                //同步网络
                addNumber(goodsDataSku.getActual_number(), goodsDataSku.getSkuId());

            }
        };
        finalViewHolder.etAmount.addTextChangedListener(watcher);
        // Keeping the watcher in the tag lets the next bind of this view find and remove it.
        finalViewHolder.etAmount.setTag(watcher);

        finalViewHolder.etAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the field and the SKU's stock to the number dialog.
                Customdialog.showNumber(context, finalViewHolder.etAmount, goodsDataSku.getNumber());
            }
        });
        finalViewHolder.btnDecrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Computes from the stored amount rather than the field text; for example, a
                // stored 2 writes "1", and the watcher then sends 1.
                finalViewHolder.etAmount.setText("" + (goodsDataSku.getActual_number() - 1));
            }
        });
        finalViewHolder.btnIncrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From a stored 0 this writes "1", which makes the watcher reveal the stepper and
                // send the first add.
                finalViewHolder.etAmount.setText("" + (goodsDataSku.getActual_number() + 1));
            }
        });
        return convertView;
    }

    /**
     * Chooses the cart call from the Constants.allCartData snapshot. With no snapshot or no line
     * for this SKU it adds; with a line it updates, or deletes when number is 0. A verified
     * response posts ShoppingcartEvent(1); a network failure shows a toast and puts the SKU back to
     * its amount in the cart.
     */
    private void addNumber(final int number, final int skuId) {

        // Without a snapshot every change is an add. Nothing in this class updates the snapshot,
        // so later edits keep choosing their call from the same snapshot.
        if (Constants.allCartData == null)
        {
            Cart.add(goodsId, skuId, number, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {
                    ToolAlert.toastShort("服务器出错" + e.getMessage());
                    putBack(skuId);
                }

                @Override
                public void onResponse(String s, int i) {
                    Log.e("devlog", s);
                    // Only a parsed, verified response posts the refresh event; a null parse or a
                    // failed verify posts nothing and does not call putBack.
                    commonResponse = Cart.formatCommon(s);
                    if (commonResponse != null && Common.verify(commonResponse.getError(), commonResponse.getMsg(), context)) {
                        EventBus.getDefault().post(new ShoppingcartEvent(1));
                    }
                }
            });

            return;
        } else {
            CartData cartData = Common.getBySkuId(Constants.allCartData, skuId);
            // A SKU with no cart line is added, even when the number is 0.
            if (cartData == null)//是新的商品
            {
                Cart.add(goodsId, skuId, number, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        ToolAlert.toastShort("服务器出错" + e.getMessage());
                        putBack(skuId);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        Log.e("devlog", s);
                        commonResponse = Cart.formatCommon(s);
                        if (commonResponse != null && Common.verify(commonResponse.getError(), commonResponse.getMsg(), context)) {
                            EventBus.getDefault().post(new ShoppingcartEvent(1));
                        }
                    }
                });
            } else {
                // On an existing line, 0 removes the line instead of updating it to zero.
                if (number == 0) {
                    deleteGood(cartData.getCartId(), skuId);
                } else {
                    Cart.update(cartData.getCartId(), goodsId, skuId, number, new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            ToolAlert.toastShort("服务器出错" + e.getMessage());
                            putBack(skuId);
                        }

                        @Override
                        public void onResponse(String s, int i) {
                            Log.e("devlog", s);
                            commonResponse = Cart.formatCommon(s);
                            if (commonResponse != null && Common.verify(commonResponse.getError(), commonResponse.getMsg(), context)) {
                                EventBus.getDefault().post(new ShoppingcartEvent(1));
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * The cart id comes from the snapshot line; on failure the SKU is put back like the other
     * calls.
     */
    private void deleteGood(int cartId, final int skuId) {
        Cart.delete(cartId, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                ToolAlert.toastShort("服务器出错" + e.getMessage());
                putBack(skuId);
            }

            @Override
            public void onResponse(String s, int i) {
                Log.e("购物车devlog", s);
                // Uses a local, so the commonResponse field keeps the last add or update result.
                CommonResponse commonResponse = Cart.formatCommon(s);
                if (commonResponse != null && Common.verify(commonResponse.getError(), commonResponse.getMsg(), context)) {
                    EventBus.getDefault().post(new ShoppingcartEvent(1));
                }
            }
        });
    }

    /**
     * The SKU shows the amount in the cart again; getView sets the text before its watcher, so
     * nothing is sent.
     */
    private void putBack(int skuId) {
        // Checks every entry, so each bean with this SKU id is reset to Common.getCartNumber, and
        // one notifyDataSetChanged then redraws them all.
        for (GoodsDetailEntity goodsDetailEntity : list) {
            GoodsDataSku goodsDataSku = goodsDetailEntity.getSkuBean();
            if (goodsDataSku.getSkuId() == skuId) goodsDataSku.setActual_number(Common.getCartNumber(skuId));
        }
        notifyDataSetChanged();
    }

    /**
     * Cached in each row view's tag; the amount field's own tag holds that row's current
     * TextWatcher.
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

}
