/*
 * Last region screen, reached only outside home mode: it parses a city from the "areas" JSON extra
 * and lists its areas. Tapping one posts a SelectAreaEvent(1) on the default EventBus carrying the
 * province and city handed down from the earlier screens plus the tapped area name, then calls
 * removeTaskBefore(3).
 */
package com.garmeto.garmeto.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.garmeto.garmeto.R;
import com.garmeto.garmeto.adpter.RegionAreaAdapter;
import com.garmeto.garmeto.base.BaseActivity;
import com.garmeto.garmeto.domain.entity.RegionDataCity;
import com.garmeto.garmeto.domain.entity.RegionDataCityArea;
import com.garmeto.garmeto.entity.SelectAreaEvent;

import org.greenrobot.eventbus.EventBus;

public class SelectArea3Activity extends BaseActivity {
    private ListView lv_list;
    private Context mContext;
    private RegionAreaAdapter regionAreaAdapter;
    private RegionDataCity regionDataCity;
    private String province;
    private String city;

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_select_area);
        getParameter();
        mContext = this;
    }

    public void getParameter() {
        Intent intent = getIntent();
        province = intent.getStringExtra("province");
        city = intent.getStringExtra("city");
        String extra = intent.getStringExtra("areas");
        // The JSON is one element of the city list serialized by SelectArea2Activity, so it parses
        // back into RegionDataCity; a missing extra yields null, which initAreas reads without a
        // check.
        regionDataCity = new Gson().fromJson(extra, RegionDataCity.class);
    }

    @Override
    public void findViewById() {
        setLeftButton();
        lv_list = findViewById(R.id.lv_list);
    }

    @Override
    public void intview() {
        initAreas();
    }

    private void initAreas() {
        // No area list leaves the screen empty and without a click listener.
        if (regionDataCity.getArea() == null) {
            return;
        }
        regionAreaAdapter = new RegionAreaAdapter(mContext, regionDataCity.getArea());
        lv_list.setAdapter(regionAreaAdapter);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SelectAreaEvent event = new SelectAreaEvent(1);
                event.setProvince(province);
                event.setCity(city);
                // The area name goes into the event's country field; positions line up because the
                // adapter was built from this same list.
                event.setCountry(regionDataCity.getArea().get(position).getRegionName());
                EventBus.getDefault().post(event);
                removeTaskBefore(3);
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
