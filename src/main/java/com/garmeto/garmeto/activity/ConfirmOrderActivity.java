/*
 * Builds the order-confirmation screen from cart items passed in the launching Intent, shows their
 * prices and totals, and submits the order. Views are bound first, then the address and
 * delivery-time lists load in the background while the goods rows and bottom totals are drawn.
 * Checkout checks the address, time and cart, saves them in fields, and only calls the order API
 * once READ_PHONE_STATE is granted. The add request is followed by a lock request, and success
 * opens PayOrderActivity. EventBus events refresh the address or set the invoice choice while the
 * screen is open.
 */
package com.garmeto.garmeto.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garmeto.garmeto.R;
import com.garmeto.garmeto.adpter.TimePickerAdapter;
import com.garmeto.garmeto.adpter.TimePickerAdapter1;
import com.garmeto.garmeto.base.BaseActivity;
import com.garmeto.garmeto.common.utils.CommonUtils;
import com.garmeto.garmeto.common.utils.GlideEngine;
import com.garmeto.garmeto.config.Constants;
import com.garmeto.garmeto.domain.AddressResponse;
import com.garmeto.garmeto.domain.ArrivalTimeResponse;
import com.garmeto.garmeto.domain.CommonResponse;
import com.garmeto.garmeto.domain.OrderResponse2;
import com.garmeto.garmeto.domain.entity.AddressData;
import com.garmeto.garmeto.domain.entity.ArrivalTimeData;
import com.garmeto.garmeto.domain.entity.ArrivalTimeDataTimes;
import com.garmeto.garmeto.domain.entity.CartData;
import com.garmeto.garmeto.engine.Address;
import com.garmeto.garmeto.engine.ArrivalTime;
import com.garmeto.garmeto.engine.Common;
import com.garmeto.garmeto.engine.Order;
import com.garmeto.garmeto.entity.AddressManagementEvent;
import com.garmeto.garmeto.entity.ConfirmOrderEvent;
import com.garmeto.garmeto.entity.ShoppingcartEvent;
import com.garmeto.garmeto.entity.TicketEvent;
import com.garmeto.garmeto.tab_common.AddressListActivity;
import com.garmeto.garmeto.tab_common.PayOrderActivity;
import com.garmeto.garmeto.tab_common.SetTicketActivity;
import com.garmeto.garmeto.tools.PermissionUtils;
import com.garmeto.garmeto.tools.ToolAlert;
import com.garmeto.garmeto.tools.ToolToast;
import com.garmeto.garmeto.utils.EmptyUtils;
import com.garmeto.garmeto.view.CountEditText;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ConfirmOrderActivity extends BaseActivity {

    private Context mContext;
    private View view_time_picker;
    private PopupWindow popwindow;
    private AddressResponse addressResponse;
    private AddressData data;
    private Button bt_account;
    private CommonResponse commonResponse;
    private OrderResponse2 orderResponse2;
    private ArrivalTimeResponse arrivalTimeResponse;
    private String arrivalTime;//配送时间
    private String cartIds;//商品id
    private int addressId;//地址id
    private String message;//备注

    private TextView tv_userName, tv_phone, tv_address, tv_time;
    private TextView tvCount;//剩余字数
    private CountEditText et_message;
    private LinearLayout ll_address, ll_ticket;
    private LinearLayout ll_list;//列表数据容器
    private LinearLayout ll_address_empty, main;
    private TextView tv_totalNum, tv_totalPrice, tv_actualPrice, tv_ticket;

    /**
     * Request code that ties the READ_PHONE_STATE request made in initPermission to its result in
     * onRequestPermissionsResult.
     */
    private final int REQUEST_CODE_READ_PHONE_STATE = 1;
    private final String PERMISSION_READ_PHONE_STATE = android.Manifest.permission.READ_PHONE_STATE;

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_confirm_order);
        // Goods are read here, before intview runs initGoods, so resultList is full when the rows
        // and totals are built.
        getParameter();
        mContext = this;
    }

    /**
     * Reads the "size" extra and then "goods0" to "goods{size-1}", each a JSON CartData, into
     * resultList; a missing or non-positive size leaves the list empty.
     */
    public void getParameter() {
        int size = getIntent().getIntExtra("size", 0);
        if (size <= 0) return;
        for (int i = 0; i < size; i++) {
            String str = getIntent().getStringExtra("goods" + i);
            // Each extra is parsed with Gson, so every index below size must be present in the
            // Intent.
            CartData cartData = new Gson().fromJson(str, CartData.class);
            Log.i("订单数据", str);
            resultList.add(cartData);
        }
    }

    @Override
    public void findViewById() {
        setLeftButton();
        main = findViewById(R.id.main);
        ll_address_empty = findViewById(R.id.ll_address_empty);//添加地址
        // Hidden until initAddress finds the user has no saved addresses.
        ll_address_empty.setVisibility(View.GONE);
        ll_address = findViewById(R.id.ll_address);//显示地址相关信息

        tv_userName = findViewById(R.id.tv_userName);
        tv_phone = findViewById(R.id.tv_phone);
        tv_address = findViewById(R.id.tv_address);
        tv_time = findViewById(R.id.tv_time);

        ll_list = findViewById(R.id.ll_list);
        ll_ticket = findViewById(R.id.ll_ticket);//发票
        tv_ticket = findViewById(R.id.tv_ticket);//发票信息

        et_message = findViewById(R.id.et_message);//备注
        tvCount = findViewById(R.id.tv_count);
        tv_totalNum = findViewById(R.id.tv_totalNum);//数量
        tv_totalPrice = findViewById(R.id.tv_totalPrice);//商品总价
        tv_actualPrice = findViewById(R.id.tv_actualPrice);//实付
        bt_account = findViewById(R.id.bt_account);//支付
    }

    @Override
    public void intview() {
        // The check avoids registering twice if intview runs again; destroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Both loads are asynchronous, so the address panel and the time data may arrive after the
        // goods and totals are on screen.
        initAddress();
        getArrivalTime();
        // initGoods must run before updateBottomBarState, because it computes the sum and
        // totalPrice that the bottom bar shows.
        initGoods();
        updateBottomBarState();
    }

    private ArrayList<CartData> resultList = new ArrayList<>();//商品列表
    private int sum = 0;
    private float totalPrice = 0;//商品总价
    private int invoiceId;//发票id
    private int invoiceType;//发票类型：1为普通 3为专用
    private int invoiceContent;//发票内容：1、不开发票，2、发票 是否开发票

    /**
     * Adds one row per cart item to ll_list and sums quantity and quantity times unit price into
     * sum and totalPrice.
     */
    private void initGoods() {
        totalPrice = 0;
        for (CartData goods : resultList) {
            View view = View.inflate(mContext, R.layout.item_confirm_order, null);
            ImageView iv_image = view.findViewById(R.id.iv_image);
            TextView tv_name = view.findViewById(R.id.tv_name);
            TextView tv_specification = view.findViewById(R.id.tv_specification);//规格
            TextView tv_curPrice = view.findViewById(R.id.tv_curPrice);//价格
            TextView tv_number = view.findViewById(R.id.tv_number);//数量
            GlideEngine.getInstance().loadGif(mContext, goods.getThumbnail(), iv_image);
            tv_name.setText(goods.getName());
            tv_specification.setText(goods.getSku().getSpecification());

            float price = 0;
            // Only when Constants.grade is "2" is curPrice used, and even then a curPrice of 0
            // falls back to the plain price.
            if (Constants.grade.equals("2")) {
                if (goods.getSku().getCurPrice() == 0) {
                    //普通价格
                    price = goods.getSku().getPrice();
                } else {
                    //会员价
                    price = goods.getSku().getCurPrice();
                }
            } else {
                price = goods.getSku().getPrice();
            }
            // For example, 3 units at curPrice 9.5 add 28.5 to totalPrice and 3 to sum.
            totalPrice = totalPrice + goods.getNumber() * price;
            sum += goods.getNumber();
            tv_curPrice.setText(CommonUtils.SpannableStringPrice("¥" + Common.doubleFormat(price)));
            tv_number.setText("x" + goods.getNumber());
            ll_list.addView(view);

            //设置发票信息
            invoiceContent = 1;//默认不开发票
            // Runs once per item, so invoiceContent is 1 with any goods; with an empty list it
            // stays 0 and the ticket text is left unset.
            tv_ticket.setText("不开发票");

        }
    }

    @Override
    public void processLogic() {
        // Ties the remark box to the remaining-character counter with a value of 100.
        et_message.setCountView(tvCount, 100);
    }

    @Override
    public void setBodyListener() {
        // Both the empty-address panel and the filled one open the address list with request code
        // 0 in select mode; the choice returns through onActivityResult.
        ll_address_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AddressListActivity.class);
                intent.putExtra("ischeck", true);
                startActivityForResult(intent, 0);
            }
        });
        ll_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AddressListActivity.class);
                intent.putExtra("ischeck", true);
                startActivityForResult(intent, 0);
            }
        });

        tv_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initTimePicker();
            }
        });
        // The invoice choice does not come back as an activity result; it arrives as a TicketEvent
        // handled in onEvent.
        ll_ticket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, SetTicketActivity.class));
            }
        });
    }

    @Override
    public void setBottomListener() {
        bt_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // data is null when no address was loaded or chosen, so checkout stops here.
                if (data == null) {
                    ToolToast.buildToast(mContext, "请选择地址", Toast.LENGTH_LONG, "#000000", 16).show();
                    return;
                }
                // The chosen time is read back from the label that the time picker filled in, as
                // "date(timeRange)".
                arrivalTime = tv_time.getText().toString().trim();
                if (TextUtils.isEmpty(arrivalTime)) {
                    ToolToast.buildToast(mContext, "请选择配送时间", Toast.LENGTH_LONG, "#000000", 16).show();
                    return;
                }
                // Joins cart ids with commas and no trailing comma, e.g. ids 5, 8 and 12 become
                // "5,8,12".
                cartIds = "";
                for (int i = 0; i < resultList.size(); i++) {
                    if (i == resultList.size() - 1) {
                        cartIds += resultList.get(i).getCartId();
                    } else {
                        cartIds += resultList.get(i).getCartId() + ",";
                    }
                }
                // An empty cart gives an empty string and ends checkout with no message.
                if (TextUtils.isEmpty(cartIds)) return;
                message = et_message.getText().toString().trim();
                // These values are kept in fields, not passed down, because addOrder may run later
                // from onRequestPermissionsResult after the user answers the permission prompt.
                addressId = data.getId();

                initPermission();
            }
        });

    }

    /**
     * Unregisters from EventBus so no events reach this activity after it is torn down.
     */
    @Override
    public void destroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEvent(ConfirmOrderEvent event) {
        // Only message 1 reloads the address list; other values are ignored.
        if (event.getmMsg() == 1) {
            initAddress();
        }
    }

    //设置发票
    @Subscribe
    public void onEvent(TicketEvent event) {
        // Copies all three invoice values from the event and then redraws the invoice label from
        // them.
        if (EmptyUtils.isNotEmpty(event)) {
            invoiceId = event.getInvoiceId();
            invoiceType = event.getInvoiceType();
            invoiceContent = event.getInvoiceContent();
            setTicketText();
        }
    }

    /**
     * Builds the invoice label from type then content: type 3 with content 2 gives "专用发票", while
     * content 1 always gives "不开发票" whatever the type.
     */
    private void setTicketText() {
        String text = "";
        if (invoiceType == 1) {
            text = "普通";
        } else if (invoiceType == 3) {
            text = "专用";
        }
        if (invoiceContent == 1) {
            text = "不开发票";
        } else if (invoiceContent == 2) {
            text = text + "发票";
        }
        tv_ticket.setText(text);
    }

    /**
     * 更新底部
     */
    private void updateBottomBarState() {
        // The actual price shows the same totalPrice as the goods total, so no discount is taken
        // off here.
        tv_totalNum.setText("共计" + sum + "件商品");
        tv_totalPrice.setText("¥" + Common.doubleFormat(totalPrice));
        tv_actualPrice.setText("¥" + Common.doubleFormat(totalPrice));
    }

    //获取配送时间
    public void getArrivalTime() {
        // Saves the parsed response in arrivalTimeResponse; on error it stays null and
        // initTimePicker just returns.
        ArrivalTime.getAll(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Log.i("xiaoyuer", "---msg====" + e.getMessage());
            }

            @Override
            public void onResponse(String s, int i) {
                arrivalTimeResponse = ArrivalTime.format(s);
            }
        });
    }

    /**
     * Opens a two-list popup: dates on one side, that date's time slots on the other; picking an
     * open slot writes the label tv_time and closes the popup.
     */
    private void initTimePicker() {
        // Before the delivery dates have arrived, or when there are none, there is nothing to pick.
        if (arrivalTimeResponse == null || EmptyUtils.isEmpty(arrivalTimeResponse.getData())) {
            return;
        }
        view_time_picker = getLayoutInflater().inflate(R.layout.pop_time_picker, null);
        final ListView lv_date = view_time_picker.findViewById(R.id.lv_date);
        final ListView lv_time = view_time_picker.findViewById(R.id.lv_time);
        ImageView tv_close = view_time_picker.findViewById(R.id.tv_close);
        final ArrayList<ArrivalTimeData> data = arrivalTimeResponse.getData();//配送数据
        if (data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                // Marks only the first date as selected, so each opening starts on the first date.
                data.get(i).setState(i == 0);
            }
            lv_time.setAdapter(new TimePickerAdapter(mContext, data.get(0).getTimes()));
            lv_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Slots with status 0 cannot be picked; the tap is ignored and the popup stays
                    // open.
                    if (data.get(0).getTimes().get(position).getStatus() != 0) {
                        popwindow.dismiss();
                        tv_time.setText(data.get(0).getDate() + "(" + data.get(0).getTimes().get(position).getTimeRange() + ")");
                    }
                }
            });
        }
        // The date adapter shares the same data list, so the setState flags set here decide which
        // date it shows as selected.
        final TimePickerAdapter1 timePickerAdapter1 = new TimePickerAdapter1(mContext, data);
        lv_date.setAdapter(timePickerAdapter1);

        data.get(0).setState(true);
        lv_date.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Moves the selection flag to the tapped date and clears every other one before
                // the adapter is refreshed.
                for (int i = 0; i < data.size(); i++) {
                    if (position == i) {
                        data.get(i).setState(true);
                    } else {
                        data.get(i).setState(false);
                    }
                }
                // The date and its slots are captured per tap, so the slot listener below writes
                // the date that was tapped, not the first date.
                final ArrivalTimeData currentdata = data.get(position);
                final ArrayList<ArrivalTimeDataTimes> times = data.get(position).getTimes();
                // Passing the updated list redraws the dates with the new selection.
                timePickerAdapter1.setdata(data);
                final TimePickerAdapter adapter = new TimePickerAdapter(mContext, times);
                lv_time.setAdapter(adapter);
                lv_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (times.get(position).getStatus() != 0) {
                            popwindow.dismiss();
                            tv_time.setText(currentdata.getDate() + "(" + times.get(position).getTimeRange() + ")");
                        }
                    }
                });
            }
        });
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every flag on close leaves no date marked; the next opening marks the
                // first date again.
                for (int i = 0; i < data.size(); i++) {
                    data.get(i).setState(false);
                }
                popwindow.dismiss();
            }
        });


        // popwindow is assigned only here, after the listeners that dismiss it, which can only
        // fire once it is shown.
        popwindow = ToolAlert.popwindow(main, view_time_picker, 0, 0);
    }

    /**
     * Loads the saved addresses and fills the address panel, preferring the one with flag 1 and
     * otherwise the first in the list.
     */
    private void initAddress() {
        Address.getAll(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Log.i("xiaoyuer", "---msg====" + e.getMessage());
            }

            @Override
            public void onResponse(String s, int i) {
                Log.e("xiaoyuer", s);
                addressResponse = Address.format(s);
                // The address panel only changes when the response parses and passes
                // Common.verify; otherwise the current view and data are kept.
                if (addressResponse != null && Common.verify(addressResponse.getError(), addressResponse.getMsg(), mContext)) {
                    // With no addresses data is cleared, so the pay button refuses to check out
                    // until one is added or chosen.
                    if (addressResponse.getData() == null || addressResponse.getData().isEmpty()) {
                        ll_address_empty.setVisibility(View.VISIBLE);
                        ll_address.setVisibility(View.GONE);
                        data = null;
                    } else {
                        boolean isdefault = false;
                        // Stops at the first address with flag 1, so if several are flagged only
                        // the earliest is shown.
                        for (AddressData item : addressResponse.getData()) {
                            if (item.getFlag() == 1) {
                                //存在默认地址
                                isdefault = true;
                                ll_address_empty.setVisibility(View.GONE);
                                ll_address.setVisibility(View.VISIBLE);
                                data = item;
                                tv_userName.setText(data.getUserName());
                                tv_phone.setText(data.getPhone());
                                tv_address.setText(data.getProvince() + data.getCity() + data.getCountry() + data.getStreet() + data.getShopName());
                                break;
                            }
                        }
                        // The first address stands in when none has flag 1, so a non-empty list
                        // always yields a selection.
                        if (!isdefault) {//不存在默认地址
                            ll_address_empty.setVisibility(View.GONE);
                            ll_address.setVisibility(View.VISIBLE);
                            data = addressResponse.getData().get(0);
                            tv_userName.setText(data.getUserName());
                            tv_phone.setText(data.getPhone());
                            tv_address.setText(data.getProvince() + data.getCity() + data.getCountry() + data.getStreet() + data.getShopName());
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 0 with result code 0 and a non-empty "address" extra replaces the current
        // address.
        if (requestCode == 0 && resultCode == 0) {
            if (data == null)
                return;
            String str = data.getStringExtra("address");
            if (!TextUtils.isEmpty(str)) {
                ll_address_empty.setVisibility(View.GONE);
                ll_address.setVisibility(View.VISIBLE);
                // The returned JSON replaces the selected address that checkout reads its id from.
                this.data = new Gson().fromJson(str, AddressData.class);
                tv_userName.setText(this.data.getUserName());
                tv_phone.setText(this.data.getPhone());
                tv_address.setText(this.data.getProvince() + this.data.getCity() + this.data.getCountry() + this.data.getStreet() + this.data.getShopName());
            }
        }
    }

    /**
     * 锁定订单
     */
    private void lockOrder(String orderId, final long orderExpire) {
        // Second step of checkout: locks the order made by addOrder, and on success opens the
        // payment screen and finishes this one.
        Order.lock(orderId, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Log.i("xiaoyuer", "---msg====" + e.getMessage());
            }

            @Override
            public void onResponse(String s, int i) {
                Log.e("xiaoyuer", s);
                commonResponse = Order.formatCommon(s);
                // On a failed or unverified lock, nothing further happens and the user stays on
                // this screen.
                if (commonResponse != null && Common.verify(commonResponse.getError(), commonResponse.getMsg(), mContext)) {
                    ToolAlert.toastShort("下单成功");
                    //跳转到待支付页面
                    Intent intent = new Intent(mContext, PayOrderActivity.class);
                    intent.putExtra("totalPrice", totalPrice);
                    // The order id comes from the orderResponse2 field that addOrder set, so this
                    // must only be called after a successful add.
                    intent.putExtra("orderId", orderResponse2.getData().getOrderId());
                    intent.putExtra("isOrderPay", false);
                    // The order's expiry from the add response is passed as the payment countdown
                    // value.
                    intent.putExtra("timeCount", orderExpire);
                    startActivity(intent);
                    // Finishing removes this screen so the back button does not return to an
                    // already-submitted order.
                    finish();
                }
            }
        });
    }

    /**
     * @param message       备注
     * @param arrivalTime   配送时间
     * @param cartIds       商品id
     * @param addressId     地址id
     */
    private void addOrder(int addressId, String arrivalTime, String message, String cartIds) {
        // First step of checkout: sends address, time, remark, cart ids and the current invoice
        // fields, then calls lockOrder with the new order id.
        Order.add(addressId, arrivalTime, message, cartIds, invoiceId, invoiceType, invoiceContent, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Log.i("xiaoyuer", "---msg====" + e.getMessage());
            }

            @Override
            public void onResponse(String s, int i) {
                orderResponse2 = Order.format2(s);
                if (orderResponse2 != null && Common.verify(orderResponse2.getError(), orderResponse2.getMsg(), mContext)) {
                    // These events are posted before the order id is checked, so other screens
                    // refresh even if the id turns out to be missing.
                    EventBus.getDefault().post(new AddressManagementEvent(1));
                    EventBus.getDefault().post(new ShoppingcartEvent(1));
                    // A verified response without data or an order id counts as a failure and
                    // shows "下单失败" instead of locking.
                    if (orderResponse2 != null && orderResponse2.getData() != null && orderResponse2.getData().getOrderId() != null) {
                        lockOrder(orderResponse2.getData().getOrderId(), orderResponse2.getData().getOrderExpire());
                    } else {
                        ToolToast.showShort(mContext, "下单失败");
                    }
                }
            }
        });
    }

    /**
     * Gates addOrder on READ_PHONE_STATE: granted goes straight to the order, refused once shows a
     * reason before asking again, and refused with don't-ask goes through
     * checkAndRequestPermission.
     */
    private void initPermission() {
        PermissionUtils.checkPermission(mContext, PERMISSION_READ_PHONE_STATE, new PermissionUtils.PermissionCheckCallBack() {
            @Override
            public void onHasPermission() {
                addOrder(addressId, arrivalTime, message, cartIds);
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... permission) {
                // The dialog only asks again when its confirm button is pressed; the answer
                // arrives in onRequestPermissionsResult.
                showExplainDialog(permission, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionUtils.requestPermission(mContext, PERMISSION_READ_PHONE_STATE, REQUEST_CODE_READ_PHONE_STATE);
                    }
                });
            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                PermissionUtils.checkAndRequestPermission(mContext, PERMISSION_READ_PHONE_STATE, REQUEST_CODE_READ_PHONE_STATE);
            }
        });
    }

    /**
     * 展示权限申请原因
     *
     * @param permission            需要申请的权限
     * @param listener 确认按钮点击事件接口回调
     */
    private void showExplainDialog(String[] permission, DialogInterface.OnClickListener listener) {
        // Lists the requested permission names, via Arrays.toString, in the dialog message.
        new AlertDialog.Builder(mContext).setTitle("申请权限")
                .setMessage("我们需要" + Arrays.toString(permission) + "权限")
                .setPositiveButton("确定", listener)
                .show();
    }

    /**
     * 展示申请权限对话框并跳转到应用详情
     */
    private void showToAppSettingDialog() {
        // Used once the permission was refused with don't-ask; the confirm button sends the user
        // to this app's system settings.
        new AlertDialog.Builder(mContext).setTitle("需要权限")
                .setMessage("我们需要相关权限，才能实现功能，点击前往，将转到应用的设置界面，请开启应用的相关权限。")
                .setPositiveButton("前往", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionUtils.toAppSetting(mContext);
                    }
                })
                .setNegativeButton("取消", null)
                .show();

    }

    /**
     * 申请权限请求结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_READ_PHONE_STATE:

                // Finishes the gate started in initPermission: a grant runs addOrder with the
                // fields saved at checkout, a plain refusal does nothing, and a don't-ask refusal
                // offers the settings screen.
                PermissionUtils.onRequestPermissionResult(mContext, PERMISSION_READ_PHONE_STATE, grantResults, new PermissionUtils.PermissionCheckCallBack() {
                    @Override
                    public void onHasPermission() {
                        addOrder(addressId, arrivalTime, message, cartIds);
                    }

                    @Override
                    public void onUserHasAlreadyTurnedDown(String... permission) {

                    }

                    @Override
                    public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                        showToAppSettingDialog();
                    }
                });
                break;
        }
    }

    /**
     * Empty: nothing is reloaded when the screen comes back to the front; the address is refreshed
     * through ConfirmOrderEvent instead.
     */
    @Override
    public void resume() {

    }
}
