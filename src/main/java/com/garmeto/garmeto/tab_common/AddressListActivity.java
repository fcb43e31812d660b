/*
 * Lists the user's saved addresses and, when opened in picking mode, returns the tapped one to the
 * caller. The whole list comes from one Address.getAll request. That request runs whenever the
 * base list asks for data or an AddressManagementEvent with message 1 arrives. The result is
 * always handed over as page 1 with load-more ended, so no further pages are fetched. The EventBus
 * subscription is made in intview and dropped in destroy, and the add button opens the separate
 * add screen.
 */
package com.garmeto.garmeto.tab_common;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.garmeto.garmeto.R;
import com.garmeto.garmeto.activity.AddAddressActivity;
import com.garmeto.garmeto.base.BaseListActivity;
import com.garmeto.garmeto.domain.AddressResponse;
import com.garmeto.garmeto.domain.entity.AddressData;
import com.garmeto.garmeto.engine.Address;
import com.garmeto.garmeto.engine.Common;
import com.garmeto.garmeto.entity.AddressManagementEvent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AddressListActivity extends BaseListActivity<AddressData, AddressItemAdapter> {

    private TextView tv_add;
    /**
     * True only when the launching intent passed "ischeck" as true; it decides whether tapping a
     * row returns a result.
     */
    private boolean ischeck;


    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_address_management);
        getParameter();
        mContext = this;
    }

    public void getParameter(){
        // Defaults to false when the extra is absent, so a plain launch only shows the list.
        ischeck = getIntent().getBooleanExtra("ischeck",false);
    }

    @Override
    public void findViewById() {
        super.findViewById();
        setLeftButton();
        tv_add = findViewById(R.id.tv_add);
    }



    @Override
    public void intview() {
        // The isRegistered check keeps a repeated intview call from registering this activity
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    protected AddressItemAdapter initAdapter() {
        return new AddressItemAdapter(R.layout.item_address);
    }

    @Override
    protected void reqHttpData(int page, int pagesize) {
        initAddress();
    }

    @Override
    public void resume() {

    }

    @Override
    public void setBottomListener() {
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AddAddressActivity.class);
                startActivity(intent);
            }
        });

        mCommonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<AddressData> data = mCommonAdapter.getData();
                // When not in picking mode a tap does nothing here; editing goes through the row's
                // own icon.
                if (ischeck){
                    Intent intent = new Intent();
                    // The chosen address goes back as JSON under "address" with result code 0, the
                    // same key and format the adapter uses for the edit screen.
                    intent.putExtra("address", new Gson().toJson(data.get(position)));
                    setResult(0, intent);
                    finish();
                }
            }
        });
    }

    @Override
    public void destroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void initAddress() {
        Address.getAll(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                setErrorData();
                Log.i("xiaoyuer","---msg===="+e.getMessage());
            }

            @Override
            public void onResponse(String s, int i) {
                AddressResponse addressResponse = Address.format(s);
                // A missing parse result or a failed verify shows an empty list instead of keeping
                // the old rows.
                if (null!=addressResponse && Common.verify(addressResponse.getError(),addressResponse.getMsg(),mContext)){
                    setRightData(1,addressResponse.getData());
                }else{
                    setRightData(1,null);
                }
                // Ending load-more after either branch stops the list from asking for a second
                // page.
                mCommonAdapter.loadMoreEnd();
            }
        });
    }

    @Subscribe
    public void onEvent(AddressManagementEvent event){
        if (event.getmMsg() == 1){
            initAddress();
        }
    }
}
