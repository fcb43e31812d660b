/*
 * Collects a new delivery address. Receiver, shop name, phone and street come from text fields.
 * Province, city and country arrive later through a SelectAreaEvent, after the user picks an area
 * in SelectArea1Activity, which is why the screen registers on EventBus in intview and unregisters
 * in destroy. Saving checks the fields and calls Address.add. On an accepted reply it posts
 * refresh events for the address list and order confirmation screens, then closes.
 */
package com.garmeto.garmeto.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garmeto.garmeto.R;
import com.garmeto.garmeto.base.BaseActivity;
import com.garmeto.garmeto.domain.AddressResponse;
import com.garmeto.garmeto.engine.Address;
import com.garmeto.garmeto.engine.Common;
import com.garmeto.garmeto.entity.AddressManagementEvent;
import com.garmeto.garmeto.entity.ConfirmOrderEvent;
import com.garmeto.garmeto.entity.SelectAreaEvent;
import com.garmeto.garmeto.tools.ToolAlert;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 新增收货地址：填写收货人、店名、电话、省市区和街道，保存后通知地址列表刷新.
 */
public class AddAddressActivity extends BaseActivity {

    private TextView tv_save;
    private EditText et_userName;
    private EditText et_shopName;
    private EditText et_phone; //电话

    private TextView tv_address;//选择的地址省市区
    private TextView tv_select_area;//选择地址

    private EditText et_street;//街道
    private Context mContext;

    /**
     * Null until a SelectAreaEvent with message 1 arrives; on save, province alone serves as the
     * "area chosen" check.
     */
    private String province;
    private String city;
    private String country;

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_addaddress);
        mContext = this;
    }

    @Override
    public void findViewById() {
        setLeftButton();
        tv_save = findViewById(R.id.tv_save);

        et_userName = findViewById(R.id.et_userName);
        et_shopName = findViewById(R.id.et_shopName);
        et_phone = findViewById(R.id.et_phone);

        tv_address = findViewById(R.id.tv_address);
        tv_select_area = findViewById(R.id.tv_select_area);

        et_street = findViewById(R.id.et_street);
    }

    @Override
    public void intview() {
        // Guarded with isRegistered, because EventBus throws when the same subscriber registers
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void setHeaderListener() {
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // shopName is read but never checked, so an empty shop name is sent as it is.
                String shopName = et_shopName.getText().toString().trim();
                String userName = et_userName.getText().toString().trim();
                String phone = et_phone.getText().toString().trim();
                String street = et_street.getText().toString().trim();
                // Checks run in this order and only the first missing field is reported. City and
                // country have no checks of their own because onEvent sets them together with
                // province.
                if (TextUtils.isEmpty(userName)) {
                    ToolAlert.toastShort("请输入收货人");
                } else if (TextUtils.isEmpty(phone)) {
                    ToolAlert.toastShort("请输入联系电话");
                } else if (TextUtils.isEmpty(province)) {
                    ToolAlert.toastShort("请选择所在地区");
                } else if (TextUtils.isEmpty(street)) {
                    ToolAlert.toastShort("请输入详细地址");
                } else {
                    addAddress(shopName, userName, phone, province, city, country, street);
                }
            }
        });
    }

    @Override
    public void setBodyListener() {
        tv_select_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The area screen returns no result; the choice comes back through onEvent.
                Intent it = new Intent(mContext, SelectArea1Activity.class);
                startActivity(it);
            }
        });
    }

    @Override
    public void setBottomListener() {

    }

    @Override
    public void processLogic() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {
        // Unregistering here stops area events reaching a destroyed screen.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 新增地址：tag 为 0，flag 为 0（不设为默认）
     */
    private void addAddress(String shopName, String userName, String phone,
                            String province, String city, String country, String street) {
        Address.add(shopName, userName, phone, province, city, country, street, 0, 0, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network error is only logged; the user sees no message and the screen stays
                // open.
                Log.i("xiaoyuer", "---msg====" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("xiaoyuer", response);
                AddressResponse addressResponse = Address.format(response);
                // Common.verify decides success from the reply's error code and message. The
                // screen closes only when it returns true; a null parse result does nothing.
                if (addressResponse != null && Common.verify(addressResponse.getError(), addressResponse.getMsg(), mContext)) {
                    ToolAlert.toastShort("添加成功");
                    // Both screens are told to refresh, so a list opened earlier shows the new
                    // address.
                    EventBus.getDefault().post(new AddressManagementEvent(1));
                    EventBus.getDefault().post(new ConfirmOrderEvent(1));
                    finish();
                }
            }
        });
    }

    /**
     * 地区选择第三级选中后回传省市区
     */
    @Subscribe
    public void onEvent(SelectAreaEvent event) {
        // Only message 1 carries an area; other messages are ignored. The label joins the names
        // with no separator, e.g. province A, city B and county C show as "ABC".
        if (event.getmMsg() == 1) {
            province = event.getProvince();
            city = event.getCity();
            country = event.getCountry();
            tv_address.setText(province + city + country);
        }
    }
}
