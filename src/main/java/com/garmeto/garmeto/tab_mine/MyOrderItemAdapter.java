/*
 * Binds each order to one row of the order list: the first item's picture, name, specification,
 * price and count, the total item count and the amount paid. The row's status label and its action
 * buttons depend on the status from Order.getStatus, and they are reset on every bind because
 * views are reused across rows. Buttons open order details, payment, after-sale or review screens,
 * or delete a cancelled order. A successful delete posts MyOrderAllEvent(1), which MyOrderFragment
 * answers by reloading the list.
 */
package com.garmeto.garmeto.tab_mine;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.garmeto.garmeto.R;
import com.garmeto.garmeto.activity.AftermarketActivity;
import com.garmeto.garmeto.activity.EvaluationActivity;
import com.garmeto.garmeto.activity.MyOrderDetailsActivity;
import com.garmeto.garmeto.activity.PayOrder2Activity;
import com.garmeto.garmeto.common.utils.CommonUtils;
import com.garmeto.garmeto.domain.CommonResponse;
import com.garmeto.garmeto.domain.entity.OrderData;
import com.garmeto.garmeto.engine.Common;
import com.garmeto.garmeto.engine.Order;
import com.garmeto.garmeto.entity.MyOrderAllEvent;
import com.garmeto.garmeto.tools.ToolAlert;
import com.garmeto.garmeto.utils.EmptyUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class MyOrderItemAdapter extends BaseQuickAdapter<OrderData,BaseViewHolder> {


    public MyOrderItemAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderData item, int position) {
        // All binding is done in setItemData; the position is not used.
        setItemData(helper,item);
    }

    private void setItemData(final BaseViewHolder helper, final OrderData data) {

        // The mapped status drives both setStateText and the button switch below.
        final int status = Order.getStatus(data.getStatus());


        if(EmptyUtils.isNotEmpty(data)){

            // When there are no goods or the first item has no sku, the placeholder image is set
            // and the first item's texts are cleared, so a recycled row shows nothing of its last
            // order; the total price is still this order's.
            if (EmptyUtils.isEmpty(data.getGoods())
                    || EmptyUtils.isEmpty(data.getGoods().get(0).getSku())) {
                helper.setImageResource(R.id.iv_image, R.drawable.imageloader_default);
                helper.setText(R.id.tv_name, "");
                helper.setText(R.id.tv_specification, "");
                helper.setText(R.id.tv_curPrice, "");
                helper.setText(R.id.tv_number, "");
                helper.setText(R.id.tv_totalNum, "");
                helper.setText(R.id.tv_totalPrice, "¥" + Common.doubleFormat(data.getPayPrice()));
            } else {

                //商品图片
                EmptyUtils.setImageView(helper.getView(R.id.iv_image), data.getGoods().get(0).getThumbnail());
                //商品名称
                helper.setText(R.id.tv_name, data.getGoods().get(0).getGoodsName());
                //商品规格
                helper.setText(R.id.tv_specification, data.getGoods().get(0).getSku().getSpecification());
                //商品价格
                helper.setText(R.id.tv_curPrice, CommonUtils.SpannableStringPrice("¥" + data.getGoods().get(0).getBuyPrice()));
                //商品数量
                helper.setText(R.id.tv_number, "X" + data.getGoods().get(0).getBuyCount());
                //商品总数量
                helper.setText(R.id.tv_totalNum, "共计" + Order.sumProductBuy(data.getGoods()) + "件商品");
                //商品总价钱
                helper.setText(R.id.tv_totalPrice, "¥" + Common.doubleFormat(data.getPayPrice()));
            }
        }else{
            helper.setImageResource(R.id.iv_image, R.drawable.imageloader_default);
        }


        // Tapping the goods area opens the details screen for this order whatever its status; only
        // the order id is passed.
        helper.getView(R.id.ll_goodlist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =new Intent(mContext,MyOrderDetailsActivity.class);
                intent.putExtra("orderId",data.getOrderId());
                mContext.startActivity(intent);
            }
        });

        //设置对应的状态
        setStateText(helper, status);

        //重置状态按钮
        clearStateView(helper);



        // Order matters here: setStateText sets the label and the delete icon, clearStateView
        // hides the buttons and restores their default look, and only then does the switch show
        // what this status needs, so a reused row never keeps buttons from its previous order.
        switch (status){
            case 0:
                helper.setText(R.id.tv_state, "已完成");
                break;
            case 1:

                // setStateText shows iv_state only for status 1, so this delete action can only be
                // reached on a cancelled order.
                helper.getView(R.id.iv_state).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteOrder(data.getOrderId());
                    }
                });
                break;
            // The pay button is the only one made red; clearStateView turns it back to black with
            // a gray outline on the next bind.
            case 2:
                helper.setVisible(R.id.tv_right, true);
                helper.setText(R.id.tv_right, "立即支付");
                helper.setTextColor(R.id.tv_right, mContext.getResources().getColor(R.color.red));
                helper.setBackgroundRes(R.id.tv_right, R.drawable.shape_red_stroke_coner2);

                helper.getView(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, PayOrder2Activity.class);
                        // The payment screen receives the price as a String, along with the order
                        // id, a flag marking it as paying an existing order, and the order's
                        // expiry and order time.
                        intent.putExtra("totalPrice", "" + data.getPayPrice());
                        intent.putExtra("orderId", data.getOrderId());
                        intent.putExtra("isOrderPay", true);
                        intent.putExtra("timeCount", data.getOrderExpire());
                        intent.putExtra("orderTime", data.getOrderTime());
                        mContext.startActivity(intent);

                    }
                });
                break;

            case 3:

                // Orders waiting for delivery show only the label set by setStateText, with no
                // buttons.
                break;
            case 4:
                helper.setVisible(R.id.tv_left, true);
                helper.setVisible(R.id.tv_right, true);
                helper.setText(R.id.tv_left, "换货/退货");
                helper.setText(R.id.tv_right, "评价");

                helper.getView(R.id.tv_left).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, AftermarketActivity.class);
                        // The whole order is passed as Gson JSON so the after-sale screen can
                        // rebuild it; the review button below passes it the same way.
                        intent.putExtra("orderData", new Gson().toJson(data));
                        mContext.startActivity(intent);
                    }
                });

                helper.getView(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, EvaluationActivity.class);
                        intent.putExtra("orderData", new Gson().toJson(data));
                        mContext.startActivity(intent);

                    }
                });

                break;
            case 5:
                // Statuses 5 to 8 get their labels here, because setStateText has no cases for
                // them.
                helper.setText(R.id.tv_state, "退货中");
                break;
            case 6:
                helper.setText(R.id.tv_state, "换货中");
                break;

            case 7:
                helper.setText(R.id.tv_state, "已退货");
                break;
            case 8:
                helper.setText(R.id.tv_state, "已换货");
                break;
            default:
                break;


        }
    }

    /**
     * 订单状态字段设置
     */
    private void setStateText(BaseViewHolder holder, int status) {
        // BaseViewHolder.setGone with false makes the view GONE, so the delete icon starts hidden
        // and only case 1 shows it.
        holder.setGone(R.id.iv_state,false);

        // Unlisted statuses, including 5 to 8, leave tv_state as it was; the caller's switch then
        // sets their labels.
        switch (status) {
            case 0:
                holder.setText(R.id.tv_state, "已完成");

                break;
            case 1:
                holder.setGone(R.id.iv_state,true);
                holder.setText(R.id.tv_state, "已取消");

                break;
            case 2:
                //待付款
                holder.setText(R.id.tv_state, "等待付款");

                break;
            case 3:
                holder.setText(R.id.tv_state, "等待收货");

                break;
            case 4:
                holder.setText(R.id.tv_state, "等待评价");

            default:
                break;

        }
    }

    /**
     * Restores every action button to hidden, and the right button to black text on a gray
     * outline, as the baseline for each bind.
     */
    private void clearStateView(BaseViewHolder holder) {
        holder.setVisible(R.id.tv_added, false);
        holder.setVisible(R.id.tv_left, false);
        holder.setVisible(R.id.tv_right, false);
        holder.setTextColor(R.id.tv_right, mContext.getResources().getColor(R.color.black));
        holder.setBackgroundRes(R.id.tv_right, R.drawable.shape_gray_stroke_coner2);
    }


    private void deleteOrder(String orderId) {
        // The server is asked to delete the order; a network error only shows a toast and the list
        // is left as it is.
        Order.delete(orderId, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToolAlert.toastShort("服务器出错");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("xiaoyuer", response);
                CommonResponse commonResponse = Order.formatCommon(response);
                // When the response is null or Common.verify rejects it, nothing is shown here and
                // no reload is triggered.
                if (commonResponse != null &&
                        Common.verify(commonResponse.getError(), commonResponse.getMsg(), mContext)) {
                    ToolAlert.toastShort("删除订单成功");
                    // Message 1 is the value MyOrderFragment.onEvent checks before it reloads the
                    // list, so the deleted order disappears.
                    EventBus.getDefault().post(new MyOrderAllEvent(1));

                }
            }
        });
    }


}
