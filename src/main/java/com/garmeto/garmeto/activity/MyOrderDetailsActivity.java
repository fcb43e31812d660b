/*
 * Shows one order's details: it fetches the order by the id passed in the launching intent, then
 * fills in the address, totals, goods rows and the actions for the order's state. getParameter
 * runs in loadViewLayout so that flag is set before findViewById uses it to show or hide the
 * status row. intview registers with EventBus and starts getOrderDetail, whose callback stores
 * orderData and calls initGoods. initGoods builds one row per goods and then applies setStateText,
 * clearStateView and the per-state switch, in that order. The delete and cancel actions post
 * MyOrderAllEvent(1) and close the screen, and a MineEvent with message 3 reloads the order.
 */
package com.garmeto.garmeto.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garmeto.garmeto.R;
import com.garmeto.garmeto.base.BaseActivity;
import com.garmeto.garmeto.common.utils.CommonUtils;
import com.garmeto.garmeto.config.Constants;
import com.garmeto.garmeto.domain.CommonResponse;
import com.garmeto.garmeto.domain.OrderDetailResponse;
import com.garmeto.garmeto.domain.entity.OrderData;
import com.garmeto.garmeto.domain.entity.OrderDataGoods;
import com.garmeto.garmeto.engine.Common;
import com.garmeto.garmeto.engine.Order;
import com.garmeto.garmeto.entity.MineEvent;
import com.garmeto.garmeto.entity.MyOrderAllEvent;
import com.garmeto.garmeto.tools.ToolAlert;
import com.garmeto.garmeto.utils.EmptyUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的订单详情
 */

public class MyOrderDetailsActivity extends BaseActivity {

    /**
     * Bound in findViewById; the text fields are filled each time getOrderDetail gets a verified
     * response.
     */
    private TextView tv_userName, tv_phone, tv_address, tv_finalPrice, tv_orderId, tv_orderTime, tv_arrivalTime, tv_payType,
            tv_invoiceType, tv_totalNum, tv_totalPrice,tv_state;
    private EditText et_message;
    private LinearLayout ll_list, ll_address, ll_status, ll_action_type;
    private TextView tv_left, tv_right;
    /**
     * Replaced on each load; the click listeners read orderData when they are tapped, so after a
     * reload they act on the newest order.
     */
    private OrderDetailResponse orderDetailResponse;
    private OrderData orderData;
    /**
     * Taken from the "orderId" extra; it is used to fetch and delete the order, while cancel and
     * pay use the id inside the loaded orderData.
     */
    private String orderId;
    private ImageView iv_state, iv_arrow_right;
    /**
     * Shared by the delete, cancel and receive callbacks, and overwritten by whichever response
     * arrives last.
     */
    private CommonResponse commonResponse;
    /**
     * Intent extra that defaults to 0; a value of 1 hides the status row.
     */
    int flag;
    private TextView tv_added;

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_myorderdetails1);
        // Reads the extras at layout time, because findViewById relies on flag already being set.
        getParameter();
    }


    public void getParameter() {
        orderId = getIntent().getStringExtra("orderId");
        // With no "flag" extra this is 0, so the status row stays visible.
        flag = getIntent().getIntExtra("flag", 0);
    }

    @Override
    public void findViewById() {

        setLeftButton();
        ll_address = findViewById(R.id.ll_address);

        ll_status = findViewById(R.id.ll_status);
        tv_userName = findViewById(R.id.tv_userName);
        tv_phone = findViewById(R.id.tv_phone);
        tv_address = findViewById(R.id.tv_address);
        tv_finalPrice = findViewById(R.id.tv_finalPrice);

        tv_orderId = findViewById(R.id.tv_orderId);
        tv_orderTime = findViewById(R.id.tv_orderTime);
        tv_arrivalTime = findViewById(R.id.tv_arrivalTime);
        tv_payType = findViewById(R.id.tv_payType);

        tv_invoiceType = findViewById(R.id.tv_invoiceType);
        et_message = findViewById(R.id.et_message);

        tv_totalNum = findViewById(R.id.tv_totalNum);
        tv_totalPrice = findViewById(R.id.tv_totalPrice);

        tv_state = findViewById(R.id.tv_state);
        iv_state = findViewById(R.id.iv_state);
        iv_arrow_right = findViewById(R.id.iv_arrow_right);
        tv_added = findViewById(R.id.tv_added);

        tv_left = findViewById(R.id.tv_left);
        tv_right = findViewById(R.id.tv_right);

        ll_list = findViewById(R.id.ll_list);
        ll_action_type = findViewById(R.id.ll_action_type);

        // For example, flag 1 hides ll_status, and 0 or any other value shows it.
        if (flag == 1) {
            ll_status.setVisibility(View.GONE);
        } else {
            ll_status.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void intview() {

        // The guard keeps a second intview call from registering twice, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        ll_address.setVisibility(View.VISIBLE);
        iv_arrow_right.setVisibility(View.GONE);
        // The request is asynchronous, so the views stay empty until onResponse fills them.
        getOrderDetail();

    }


    /**
     * Called once at start and again on each MineEvent with message 3; every call refills all
     * fields and rebuilds the goods list.
     */
    public void getOrderDetail() {

        Order.getDetail(orderId, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network error only a toast is shown, and the views keep whatever they
                // showed before.
                ToolAlert.toastShort("服务器出错");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("订单列表devtag", response);
                orderDetailResponse = Order.formatDetail(response);
                // Views are filled only when the response parsed to non-null and Common.verify
                // accepts its error and msg.
                if (orderDetailResponse != null && Common.verify(orderDetailResponse.getError(), orderDetailResponse.getMsg(), mContext)) {
                    orderData = orderDetailResponse.getData();
                    tv_userName.setText(orderData.getAddress().getUserName());
                    tv_phone.setText(orderData.getAddress().getPhone());
                    // The address parts are joined with no separator, and a null part shows up as
                    // the text "null".
                    tv_address.setText("收货地址：" + orderData.getAddress().getProvince() + orderData.getAddress().getCity()
                            + orderData.getAddress().getCountry() + orderData.getAddress().getStreet() + orderData.getAddress().getShopName());

                    // The "" prefix turns numbers into text; a null value would show as "null".
                    tv_orderId.setText("" + orderData.getOrderId());
                    tv_orderTime.setText("" + orderData.getOrderTime());
                    tv_arrivalTime.setText("" + orderData.getArrivalTime());
                    et_message.setText("" + orderData.getMessage());

                    int totalNum = Order.sumProductBuy(orderData.getGoods());
                    tv_totalNum.setText("共" + totalNum + "件商品");
                    // Both the goods total and the final price show getPayPriceNew, formatted by
                    // Common.doubleFormat.
                    tv_totalPrice.setText("¥" + Common.doubleFormat(orderData.getPayPriceNew()));
                    tv_finalPrice.setText("¥" + Common.doubleFormat(orderData.getPayPriceNew()));

                    tv_payType.setText(orderData.getPayType());
                    tv_invoiceType.setText(orderData.getInvoiceType());

                    // Runs only after orderData is set, because initGoods reads its status and
                    // goods.
                    initGoods();

                }
            }
        });
    }

    private void initGoods() {
        // Order.getStatus maps the server status to the 0 to 8 code that setStateText and the
        // switch below both use.
        int state = Order.getStatus(orderData.getStatus());

        // Clears the rows from any earlier load so that a reload does not duplicate goods.
        ll_list.removeAllViews();
        for (final OrderDataGoods goods : orderData.getGoods()) {
            View view = View.inflate(mContext, R.layout.item_order_good, null);
            LinearLayout ll_main = view.findViewById(R.id.ll_main);
            ImageView iv_image = view.findViewById(R.id.iv_image);
            TextView tv_name = view.findViewById(R.id.tv_name);
            TextView tv_specification = view.findViewById(R.id.tv_specification);
            TextView tv_curPrice = view.findViewById(R.id.tv_curPrice);
            TextView tv_number = view.findViewById(R.id.tv_number);

            // A goods item with a sku shows the sku image; otherwise the default placeholder is
            // shown.
            if (EmptyUtils.isNotEmpty(goods) && EmptyUtils.isNotEmpty(goods.getSku())) {
                EmptyUtils.setImageView(iv_image, goods.getSku().getImage());
            } else {
                iv_image.setImageResource(R.drawable.imageloader_default);
            }
            tv_name.setText(goods.getGoodsName());
            // With no sku the specification text is empty.
            tv_specification.setText(EmptyUtils.isNotEmpty(goods.getSku()) ? goods.getSku().getSpecification() : "");
            tv_curPrice.setText(CommonUtils.SpannableStringPrice("¥" + goods.getBuyPrice()));
            tv_number.setText("X" + goods.getBuyCount());

            // goods is final, so each row's listener opens the goods item it was built for.
            ll_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Constants.grade must not be null here. Both branches open the same detail
                    // screen, and the last argument is 0 when there is no sku or its current price
                    // is 0, and 1 otherwise.
                    if (Constants.grade.equals("2")) {
                        // For example, a sku whose curPrice is 0 opens the detail screen with 0,
                        // and a curPrice of 12.5 opens it with 1.
                        if (goods.getSku() == null || goods.getSku().getCurPrice() == 0) {
                            com.garmeto.garmeto.activity.GoodDetailActivity.startGoodsDetail(mContext, goods.getGoodsId(), 0);
                        } else {
                            com.garmeto.garmeto.activity.GoodDetailActivity.startGoodsDetail(mContext, goods.getGoodsId(), 1);
                        }
                    } else {
                        if (goods.getSku() == null || goods.getSku().getCurPrice() == 0) {
                            GoodDetailActivity.startGoodsDetail(mContext, goods.getGoodsId(), 0);
                        } else {
                            GoodDetailActivity.startGoodsDetail(mContext, goods.getGoodsId(), 1);
                        }
                    }

                }
            });

            ll_list.addView(view);
        }

        // The order matters: setStateText resets the delete icon and the action row,
        // clearStateView hides the buttons and restores the grey style, and the switch then turns
        // on only what this state needs. Without the reset, a reload from state 2 into another
        // state would keep the red pay button.
        setStateText(state);
        clearStateView();

        switch (state) {
            // Cancelled: setStateText has already made the delete icon visible, and tapping it
            // deletes the order by orderId.
            case 1://已取消
                iv_state.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteOrder(orderId);
                    }
                });
                break;
            case 0://已完成
                tv_state.setText("已完成");
                break;
            // Awaiting payment: the left button cancels the order and the right button opens
            // payment. Both become visible here after clearStateView has hidden them.
            case 2://待付款
                tv_left.setVisibility(View.VISIBLE);
                tv_left.setText("取消订单");
                tv_right.setVisibility(View.VISIBLE);
                tv_right.setText("立即支付");
                // The red text and border stay until the next clearStateView call resets them to
                // black and grey.
                tv_right.setTextColor(getResources().getColor(R.color.red));
                tv_right.setBackgroundResource(R.drawable.shape_red_stroke_coner2);
                tv_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelOrder(orderData.getOrderId());
                    }
                });
                tv_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The payment screen receives getPayPrice as a string, along with the
                        // order id, isOrderPay true, the expiry and the order time.
                        Intent intent = new Intent(mContext, PayOrder2Activity.class);
                        intent.putExtra("totalPrice", orderData.getPayPrice()+"");
                        intent.putExtra("orderId", orderData.getOrderId());
                        intent.putExtra("isOrderPay", true);
                        intent.putExtra("timeCount",orderData.getOrderExpire());
                        intent.putExtra("orderTime",orderData.getOrderTime());

                        startActivity(intent);
                    }
                });
                break;
            // Awaiting review: each button sends the whole order, serialized to JSON by Gson,
            // under the "orderData" extra.
            case 4://待评价
                tv_left.setVisibility(View.VISIBLE);
                tv_left.setText("换货/退货");
                tv_right.setVisibility(View.VISIBLE);
                tv_right.setText("评价");
                tv_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, AftermarketActivity.class);
                        intent.putExtra("orderData", new Gson().toJson(orderData));
                        startActivity(intent);
                    }
                });
                tv_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, EvaluationActivity.class);
                        intent.putExtra("orderData", new Gson().toJson(orderData));
                        startActivity(intent);
                    }
                });
                break;
            // States 5 to 8 only set their text here, because setStateText has already hidden the
            // action row. State 3 has no case: it keeps the text from setStateText and a hidden
            // row. A code outside 0 to 8 sets no text and leaves the row visible with both buttons
            // hidden.
            case 5://退货中
                tv_state.setText("退货中");
                break;
            case 6://换货中
                tv_state.setText("换货中");
                break;
            case 7://已退货
                tv_state.setText("已退货");
                break;
            case 8://已换货
                tv_state.setText("已换货");
                break;
        }

    }


    /**
     * Hides the delete icon for every state except 1, and the action row for the states that
     * have no actions; a reload in another state shows the row again.
     */
    private void setStateText(int state) {
        iv_state.setVisibility(View.GONE);
        ll_action_type.setVisibility(View.VISIBLE);
        switch (state) {
            case 0:
                tv_state.setText("已完成");
                ll_action_type.setVisibility(View.GONE);
                break;
            case 1:
                iv_state.setVisibility(View.VISIBLE);
                tv_state.setText("已取消");
                break;
            case 2:
                tv_state.setText("等待付款");
                break;
            case 3:
                tv_state.setText("等待收货");
                ll_action_type.setVisibility(View.GONE);
                break;
            case 4:
                tv_state.setText("等待评价");
                break;
            case 5:
            case 6:
            case 7:
            case 8:
                ll_action_type.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Returns the action views to their default hidden, black-on-grey look before each state is
     * applied.
     */
    private void clearStateView() {
        tv_added.setVisibility(View.GONE);
        tv_left.setVisibility(View.GONE);
        tv_right.setVisibility(View.GONE);
        tv_right.setTextColor(getResources().getColor(R.color.black));
        tv_right.setBackgroundResource(R.drawable.shape_gray_stroke_coner2);
    }

    /**
     * On a verified success it shows a toast, posts MyOrderAllEvent(1) for subscribers and leaves
     * the screen. An error is only logged, and the screen stays open.
     */
    private void deleteOrder(String orderId) {
        Order.delete(orderId, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("devtag", "---msg====" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("devtag", response);

                commonResponse = Order.formatCommon(response);
                if (commonResponse != null && Common.verify(commonResponse.getError(), commonResponse.getMsg(), mContext)) {
                    ToolAlert.toastShort("删除订单成功");
                    EventBus.getDefault().post(new MyOrderAllEvent(1));
                    onBackPressed();
                }

            }
        });
    }


    /**
     * Follows the same flow as deleteOrder, but calls the cancel endpoint and shows the cancel
     * message.
     */
    private void cancelOrder(String orderId) {
        Order.cancel(orderId, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("devtag", "---msg====" + e.getMessage());

            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("devtag", response);

                commonResponse = Order.formatCommon(response);
                if (commonResponse != null && Common.verify(commonResponse.getError(), commonResponse.getMsg(), mContext)) {
                    ToolAlert.toastShort("取消订单成功");
                    EventBus.getDefault().post(new MyOrderAllEvent(1));
                    onBackPressed();
                }

            }
        });
    }


    /**
     * Follows the same flow as deleteOrder, but calls Order.recved to confirm receipt of the
     * goods.
     */
    private void recvedOrder(String orderId) {
        Order.recved(orderId, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("devtag", "---msg====" + e.getMessage());

            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("devtag", response);

                commonResponse = Order.formatCommon(response);
                if (commonResponse != null && Common.verify(commonResponse.getError(), commonResponse.getMsg(), mContext)) {
                    ToolAlert.toastShort("确认收货成功");
                    EventBus.getDefault().post(new MyOrderAllEvent(1));
                    onBackPressed();
                }

            }
        });
    }


    /**
     * Empty BaseActivity hooks; loading starts in intview instead.
     */
    @Override
    public void processLogic() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void resume() {

    }


    @Override
    protected void onDestroy() {
        // The guard makes unregistering succeed even if intview never registered this activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Uses the default EventBus delivery on the poster's thread; message 3 reloads the order, and
     * any other value is ignored.
     */
    @Subscribe
    public void onEvent(MineEvent event) {
        if (event.getmMsg() == 3) {
            getOrderDetail();
        }
    }
}
