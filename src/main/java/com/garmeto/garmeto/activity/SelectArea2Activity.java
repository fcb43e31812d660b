/*
 * Second region screen: it rebuilds the chosen province from the JSON in the "citys" extra and
 * lists its cities. In home mode a city tap saves the city name to shared preferences under
 * "city", posts HomeEvent(0) on the default EventBus and calls removeTaskBefore(2). Otherwise it
 * opens SelectArea3Activity with the province, the city name and that city's entry as JSON.
 */
package com.garmeto.garmeto.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.garmeto.garmeto.R;
import com.garmeto.garmeto.adpter.RegionCityAdapter;
import com.garmeto.garmeto.base.BaseActivity;
import com.garmeto.garmeto.domain.entity.RegionData;
import com.garmeto.garmeto.domain.entity.RegionDataCity;
import com.garmeto.garmeto.entity.HomeEvent;
import com.garmeto.garmeto.tools.ToolSharedPreferences;

import org.greenrobot.eventbus.EventBus;

public class SelectArea2Activity extends BaseActivity {
    private ListView lv_list;
    private RegionCityAdapter regionCityAdapter;
    private String province;
    private RegionData regionData;
    private boolean home;
    private Context mContext;

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_select_area);
        getParameter();
        mContext = this;
    }

    public void getParameter() {
        Intent intent = getIntent();
        province = intent.getStringExtra("province");
        String extra = intent.getStringExtra("citys");
        // Gson returns null for a null string, so the "citys" extra must be present; initCitys
        // reads regionData without a null check.
        regionData = new Gson().fromJson(extra, RegionData.class);
        home = intent.getBooleanExtra("home", false);
    }

    @Override
    public void findViewById() {
        setLeftButton();
        lv_list = findViewById(R.id.lv_list);
    }

    @Override
    public void intview() {
        initCitys();
    }

    private void initCitys() {
        // A province without a city list shows an empty screen with no click handling.
        if (regionData.getCity() == null) {
            return;
        }
        regionCityAdapter = new RegionCityAdapter(mContext, regionData.getCity());
        lv_list.setAdapter(regionCityAdapter);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (home) {
                    ToolSharedPreferences.put(mContext,"city",regionData.getCity().get(position).getRegionName());
                    EventBus.getDefault().post(new HomeEvent(0));
                    // Home mode ends the chain here, so SelectArea3Activity is reached only from
                    // the non-home branch.
                    removeTaskBefore(2);
                }else{
                    Intent intent = new Intent(mContext, SelectArea3Activity.class);
                    intent.putExtra("province", province);
                    intent.putExtra("city", regionData.getCity().get(position).getRegionName());
                    // The whole city entry is passed on so the next screen can list its areas
                    // without another request.
                    intent.putExtra("areas",new Gson().toJson(regionData.getCity().get(position)));
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void processLogic() {
    }

    @Override
    public void setHeaderListener() {

    }

    @Override
    public void setBodyListener() {

    }

    @Override
    public void setBottomListener() {
    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }
}
