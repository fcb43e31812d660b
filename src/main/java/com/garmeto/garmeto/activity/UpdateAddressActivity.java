/*
 * Edits or deletes one saved delivery address. The address arrives as JSON in the launching
 * intent, is parsed in loadViewLayout and copied into the form by intview. Province, city and
 * country are kept in separate fields because they change only through SelectAreaEvent messages
 * from the area picker, never by typing. Saving or deleting calls the Address engine and, after a
 * verified server reply, posts refresh events over EventBus and closes the screen. The activity
 * registers with EventBus in intview and unregisters in destroy.
 */
package com.garmeto.garmeto.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garmeto.garmeto.R;
import com.garmeto.garmeto.base.BaseActivity;
import com.garmeto.garmeto.domain.AddressResponse;
import com.garmeto.garmeto.domain.CommonResponse;
import com.garmeto.garmeto.domain.entity.AddressData;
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

public class UpdateAddressActivity extends BaseActivity {

    private TextView tv_save;
    private EditText et_userName;
    private EditText et_shopName;
    private EditText et_phone; //电话

    private TextView tv_address;//选择的地址省市区
    private TextView tv_select_area;//选择地址

    private EditText et_street;//街道
    private TextView tv_delete;
    //请求响应
    private AddressResponse addressResponse;
    /**
     * Parsed from the "address" extra; its id is the key sent with both update and delete, so
     * every save targets the address this screen was opened with.
     */
    private AddressData addressData;
    private Context mContext;

    private String province;
    private String city;
    private String country;

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_updateaddress);
        getParameter();
        mContext = this;
    }

    public void getParameter(){
        // The caller must put the address as a JSON string under "address"; Gson returns null for
        // a null string, and intview needs a parsed object to fill the form.
        String address = getIntent().getStringExtra("address");
        Gson gson = new Gson();
        addressData = gson.fromJson(address,AddressData.class);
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
        tv_delete = findViewById(R.id.tv_delete);

    }

    @Override
    public void intview() {
        // The isRegistered guard matters because EventBus throws when the same subscriber
        // registers twice, which could happen if intview runs again.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        et_userName.setText(addressData.getUserName());
        et_shopName.setText(addressData.getShopName());
        et_phone.setText(addressData.getPhone());
        // The parts are joined with no separator, so "A", "B" and "C" display as "ABC".
        tv_address.setText(addressData.getProvince()+addressData.getCity()+addressData.getCountry());
        et_street.setText(addressData.getStreet());

        // Seeds the fields that updateAddress sends, so saving without picking a new area keeps
        // the original region.
        province = addressData.getProvince();
        city = addressData.getCity();
        country = addressData.getCountry();

    }

    @Override
    public void setHeaderListener() {
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = addressData.getId();
                String shopName = et_shopName.getText().toString().trim();
                String userName = et_userName.getText().toString().trim();
                String phone = et_phone.getText().toString().trim();
                String street = et_street.getText().toString().trim();
                // Names, phone and street are trimmed text from the form; the region comes from
                // the fields, never from the text shown in tv_address.
                updateAddress(id,shopName,userName,phone,province,city,country,street);
            }
        });
    }

    @Override
    public void setBodyListener() {
        tv_select_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it=new Intent(mContext, SelectArea1Activity.class);
                // The picker answers through onEvent rather than through an activity result.
                startActivity(it);
            }
        });
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = addressData.getId();
                deleteAddress(id);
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
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }


    private void deleteAddress(int id) {

        Address.delete(id, new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                CommonResponse res = Address.formatCommon(response);
                // Success needs both a parsed response and Common.verify accepting its error code
                // and message; otherwise the screen stays open.
                if (res != null && Common.verify(res.getError(), res.getMsg(), mContext)) {
                    ToolAlert.toastShort("删除成功");
                    // Deletion posts to both the address-list and the order-confirmation
                    // subscribers, whereas a successful update posts only AddressManagementEvent.
                    EventBus.getDefault().post(new AddressManagementEvent(1));
                    EventBus.getDefault().post(new ConfirmOrderEvent(1));
                    finish();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                ToolAlert.toastShort("服务器出错");
            }
        });
    }

    /**
     * 地址修改
     */
    private void updateAddress(int id,String shopName,String username,String phone,
                               String province,String city,String country,String street){
        Address.update(id,shopName,username, phone,province,city, country, street, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed update is only logged; the user sees no message and the form keeps what
                // was typed.
                Log.i("xiaoyuer", "---msg====" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("xiaoyuer", response);
                addressResponse = Address.format(response);
                if (addressResponse != null && Common.verify(addressResponse.getError(), addressResponse.getMsg(), mContext)) {
                    ToolAlert.toastShort("修改成功");
                    EventBus.getDefault().post(new AddressManagementEvent(1));
                    finish();
                }
            }
        });
    }

    @Subscribe
    public void onEvent(SelectAreaEvent event){
        // Only events with message code 1 are applied; the three parts replace the fields together
        // and refresh the displayed region.
        if (event.getmMsg() == 1){
            province = event.getProvince();
            city = event.getCity();
            country = event.getCountry();
            tv_address.setText(province+city+country);
        }
    }
}
