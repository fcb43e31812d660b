/*
 * First of a chain of screens for choosing a region: it fetches the region tree over the network
 * and lists its provinces. Tapping a province opens SelectArea2Activity with the province name and
 * that province's entry serialized to JSON with Gson, so the next screen gets its city list
 * without another request. The "home" flag read from the launching intent is passed on only when
 * true, and the next screen reads a missing flag as false.
 */
package com.garmeto.garmeto.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.garmeto.garmeto.R;
import com.garmeto.garmeto.adpter.RegionProvinceAdapter;
import com.garmeto.garmeto.base.BaseActivity;
import com.garmeto.garmeto.domain.RegionResponse;
import com.garmeto.garmeto.domain.entity.RegionData;
import com.garmeto.garmeto.engine.Common;
import com.garmeto.garmeto.engine.Region;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class SelectArea1Activity extends BaseActivity {
    /**
     * Declares its own mContext, which hides the inherited field of that name; this class sets and
     * reads only this one.
     */
    private Context mContext;
    private ListView lv_list;
    private RegionProvinceAdapter regionProvinceAdapter;
    private boolean home;
    /**
     * Kept after the response so the click listener can look up the tapped province at the same
     * position the adapter shows.
     */
    private RegionResponse regionResponse;

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_select_area);
        getParameter();
        mContext = this;
    }

    public void getParameter() {
        Intent intent = getIntent();
        // A missing extra means false, and SelectArea2Activity then continues to the area level
        // instead of ending at the city.
        home = intent.getBooleanExtra("home", false);
    }

    @Override
    public void findViewById() {
        setLeftButton();
        lv_list = findViewById(R.id.lv_list);
    }

    @Override
    public void intview() {

    }

    @Override
    public void processLogic() {
        loadRegion();
    }

    private void loadRegion() {
        Region.get(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("xiaoyuer", "---msg====" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("xiaoyuer", response);
                // A null result from Region.format, a response that Common.verify rejects, or one
                // without data each leaves the list empty.
                regionResponse = Region.format(response);
                if (regionResponse != null) {
                    if (!Common.verify(regionResponse.getError(), regionResponse.getMsg(), mContext)) {
                        return;
                    }
                    if (regionResponse.getData() == null) {
                        return;
                    }
                    regionProvinceAdapter = new RegionProvinceAdapter(mContext, regionResponse.getData());
                    lv_list.setAdapter(regionProvinceAdapter);
                    lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Both branches build the same intent; the only difference is the
                            // explicit home=true extra.
                            if (home) {
                                Intent intent = new Intent(mContext, SelectArea2Activity.class);
                                intent.putExtra("province", regionResponse.getData().get(position).getRegionName());
                                intent.putExtra("citys",new Gson().toJson(regionResponse.getData().get(position)));
                                intent.putExtra("home", true);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(mContext, SelectArea2Activity.class);
                                intent.putExtra("province", regionResponse.getData().get(position).getRegionName());
                                intent.putExtra("citys",new Gson().toJson(regionResponse.getData().get(position)));
                                startActivity(intent);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void setHeaderListener() {

    }

    @Override
    public void setBodyListener() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void setBottomListener() {

    }

    @Override
    public void destroy() {

    }
}
