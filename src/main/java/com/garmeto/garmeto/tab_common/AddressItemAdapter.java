/*
 * Binds each saved address into a list row and lets the row open an edit screen or flip the
 * default mark on the server. The edit icon passes the whole record, serialized with Gson, to the
 * update screen. The checkbox sends the toggled flag through Address.update. On success it
 * replaces the adapter's data with the list the server returns, so rows are redrawn from the
 * server's answer rather than patched locally.
 */
package com.garmeto.garmeto.tab_common;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.garmeto.garmeto.R;
import com.garmeto.garmeto.activity.UpdateAddressActivity;
import com.garmeto.garmeto.domain.AddressResponse;
import com.garmeto.garmeto.domain.entity.AddressData;
import com.garmeto.garmeto.engine.Address;
import com.garmeto.garmeto.engine.Common;
import com.garmeto.garmeto.tools.ToolAlert;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class AddressItemAdapter extends BaseQuickAdapter<AddressData,BaseViewHolder> {
    public AddressItemAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, final AddressData data, int position) {

        helper.getView(R.id.iv_edite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, UpdateAddressActivity.class);
                // The record is serialized when the icon is clicked, from the item bound to this
                // row, under the extra key "address".
                intent.putExtra("address",new Gson().toJson(data));
                mContext.startActivity(intent);
            }
        });

        // A flag of 1 marks the default address, and both the badge visibility and the checkbox
        // below follow that same test.
        helper.setGone(R.id.tv_flag,data.getFlag()==1);
        helper.setText(R.id.tv_userName,""+data.getUserName());
        helper.setText(R.id.tv_phone,""+data.getPhone());
        helper.setText(R.id.tv_shopName,""+data.getShopName());
        helper.setText(R.id.tv_address,data.getProvince()+data.getCity()+data.getCountry()+data.getStreet());
        helper.setChecked(R.id.cb_flag,data.getFlag()==1);
        boolean isCheck = ((CheckBox)helper.getView(R.id.cb_flag)).isChecked();
        // Read back from the box that was just set, so it equals the row's flag at bind time. This
        // captured value, not the box state at click time, decides what is sent.
        final int flag;
        if (isCheck){
            flag = 1;
        }else{
            flag = 0;
        }
        helper.getView(R.id.cb_flag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the bound value: a default row (flag 1) sends 0, and any other row sends
                // 1.
                int newFlag = flag==1?0:1;
                Address.update(data.getId(),newFlag,new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // The box goes back to the default the list still holds.
                        ToolAlert.toastShort("服务器出错");
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        AddressResponse addressResponse = Address.format(s);
                        // A null parse result or a failed Common.verify leaves the current list
                        // unchanged.
                        if (null!=addressResponse){
                            if (Common.verify(addressResponse.getError(),addressResponse.getMsg(),mContext)){
                                setNewData(addressResponse.getData());
                            }
                        }
                    }
                });
            }
        });
    }


}
