/*
 * Builds the home screen: a city label, a search bar, a message icon and a tab strip over a
 * ViewPager whose pages come from a topic list fetched from the server. In initView the parsed
 * topics become two parallel lists of titles and page fragments, and MyPagerAdapter serves both
 * lists to the pager. The city label is set from Constants.flag, then from HomeEvent posts
 * received through EventBus between processLogic and destroy, and from the nested location
 * listener. That listener compares the located city with the "city" preference and offers to
 * switch. Clicks on the header views start the area picker, the search screen or a system settings
 * screen.
 */
package com.garmeto.garmeto.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.gxz.PagerSlidingTabStrip;
import com.garmeto.garmeto.R;
import com.garmeto.garmeto.activity.SearchActivity;
import com.garmeto.garmeto.activity.SelectArea1Activity;
import com.garmeto.garmeto.base.BaseFragment;
import com.garmeto.garmeto.config.Config;
import com.garmeto.garmeto.config.Constants;
import com.garmeto.garmeto.domain.TopicResponse;
import com.garmeto.garmeto.domain.entity.TopicData;
import com.garmeto.garmeto.engine.Common;
import com.garmeto.garmeto.engine.Topic;
import com.garmeto.garmeto.entity.HomeEvent;
import com.garmeto.garmeto.tools.ToolAlert;
import com.garmeto.garmeto.tools.ToolSharedPreferences;
import com.garmeto.garmeto.utils.EmptyUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeFragment extends BaseFragment {

    private RelativeLayout rl_search;
    private ImageView iv_message;
    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    /**
     * Hosting activity, captured in bindLayout; the listeners and preference reads below use it,
     * so they rely on bindLayout having run first.
     */
    private Context mContext;
    private TextView tv_getCity;

    /**
     * Located city with its last character removed; the switch dialog's yes button reads it when
     * clicked.
     */
    private String currentCity;

    /**
     * Kept in a field because the dialog's button listeners are built before the dialog exists and
     * read this field only when clicked.
     */
    private AlertDialog dialog;

    /**
     * Parallel lists: the title at index i labels the fragment at index i. The adapter receives
     * these same list objects.
     */
    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();

    private MyPagerAdapter adapter;

    /**
     * Starts at 1, becomes 3 when a location has no city and 2 when a city was extracted.
     */
    private int locateProcess = 1;
    /**
     * Makes the location listener act on the first fix only.
     */
    private boolean isNeedFresh = true;


    private TopicResponse topicResponse;


    @Override
    public int bindLayout() {
        mContext=getActivity();
        return R.layout.fragment_home;
    }

    @Override
    public void findViewById(View view) {
        tv_getCity = view.findViewById(R.id.tv_getCity);
        rl_search = view.findViewById(R.id.rl_search);
        iv_message = view.findViewById(R.id.iv_message);
        tabs = view.findViewById(R.id.tabs);
        pager = view.findViewById(R.id.pager);
    }

    @Override
    public void initView() {
        // Stores the screen's pixel width and height in static Config fields for other code to
        // read.
        getDeviceDensity();
        String city = (String) ToolSharedPreferences.get(mContext, "city", "海口市");
        // The initial label depends only on Constants.flag: 2 gives one fixed city name, and any
        // other value gives the other.
        if (Constants.flag == 2 ) {
            tv_getCity.setText("江门市");
        } else {
            tv_getCity.setText("海口市");
        }

        /* 获取title与fragments*/
        Topic.getTopic(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Failures are only logged, and the pager is left as it was.
                Log.i("xiaoyuer", "---msg===="+e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("xiaoyuer", response);
                topicResponse = Topic.format(response);
                // Pages are rebuilt only when parsing returned a response and Common.verify
                // accepts its error and msg.
                if (topicResponse != null && Common.verify(topicResponse.getError(), topicResponse.getMsg(), mContext)) {

                    // Clearing first makes a repeated response replace the tabs instead of
                    // appending to them.
                    titles.clear();
                    fragments.clear();
                    // A topic of type "1", "2" or "3" adds one title and one fragment carrying the
                    // topic id under "id"; any other type adds nothing. For example, types 1, 4, 3
                    // give two tabs.
                    for (TopicData topicData : topicResponse.getData()) {
                        if (topicData.getType().equals("1")) {
                            titles.add(topicData.getName());
                            SaleFragment saleFragment  = new SaleFragment();
                            Bundle bundle = new Bundle();
                            bundle.putInt("id",topicData.getId());
                            saleFragment.setArguments(bundle);
                            fragments.add(saleFragment);
                        }
                        if (topicData.getType().equals("2")) {
                            titles.add(topicData.getName());
                            SortFragment sortFragment = new SortFragment();
                            Bundle bundle = new Bundle();
                            bundle.putInt("id",topicData.getId());
                            sortFragment.setArguments(bundle);
                            fragments.add(sortFragment);
                        }
                        if (topicData.getType().equals("3")) {
                            titles.add(topicData.getName());
                            VipMemberFragment vipMemberFragment = new VipMemberFragment();
                            Bundle bundle = new Bundle();
                            bundle.putInt("id",topicData.getId());
                            vipMemberFragment.setArguments(bundle);
                            fragments.add(vipMemberFragment);
                        }
                    }

                    // Each branch adds to both lists, so the sizes match; the adapter depends on
                    // this because getCount uses titles but getItem indexes fragments.
                    if (titles.size() == fragments.size()) {
                        // The child fragment manager is used because the pages are nested inside
                        // this fragment.
                        adapter = new MyPagerAdapter(getChildFragmentManager(), titles, fragments);
                        pager.setAdapter(adapter);
                        // Linked after setAdapter so the strip can read the page titles from the
                        // adapter.
                        tabs.setViewPager(pager);
                        pager.setCurrentItem(0);
                    }
                }
            }
        });

    }

    @Override
    public void destroy() {
        // The isRegistered check makes destroy harmless when processLogic never registered this
        // fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void processLogic() {
        // Registers with EventBus so that onEvent receives HomeEvent posts, once; destroy
        // unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    /**
     * Returns to the first tab; does nothing when the pager is missing or already on page 0.
     */
    public void setTabsPosition() {
        if(EmptyUtils.isNotEmpty(pager) && pager.getCurrentItem()!=0){
            pager.setCurrentItem(0);
        }
    }

    @Override
    public void setHeaderListener() {


        tv_getCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SelectArea1Activity.class);
                // Marks the launch with a "home" extra set to true.
                intent.putExtra("home", true);
                startActivity(intent);
            }
        });

        rl_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SearchActivity.class);
                startActivity(intent);
            }
        });


        iv_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system screen for allowing installs from unknown sources
                Intent intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", Uri.parse("package:com.garmeto.garmeto"));
                // Started for a result with request code 1.
                startActivityForResult(intent, 1);
            }
        });

    }



    /**
     * Only message 0 has an effect: the label is set to the stored city, which is blank when no
     * "city" preference exists. Other values are ignored.
     */
    @Subscribe
    public void onEvent(HomeEvent event) {
        int msg = event.getmMsg();
        String city = (String) ToolSharedPreferences.get(mContext, "city", "");
        if(msg == 0){
            tv_getCity.setText(city);
        }
    }



    /**
     * Turns a location fix into a short city name and offers to replace the stored city with it.
     */
    class myAMapLocationListener implements AMapLocationListener{

        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (!isNeedFresh) {
                return;
            }

            // Cleared before the null check, so a failed first fix also stops all later fixes from
            // being handled.
            isNeedFresh = false;
            if (amapLocation.getCity() == null) {
                locateProcess = 3;

                ToolAlert.dialog(mContext, "定位失败").show();
                return;
            }

            // When the city equals the province, the district name is used instead. Either way the
            // last character is dropped, so a three-character name such as "ABC" becomes "AB".
            if (amapLocation.getCity().equals(amapLocation.getProvince())) {
                currentCity = amapLocation.getDistrict().substring(0, amapLocation.getDistrict().length() - 1);
            }else {
                currentCity = amapLocation.getCity().substring(0, amapLocation.getCity().length() - 1);
            }

            locateProcess = 2;

            String city = (String) ToolSharedPreferences.get(mContext, "city", "");
            // The prompt appears only when the located name differs from the stored one. With no
            // stored city the default is "", so any located city triggers it.
            if (!city.equals(currentCity)) {
                View view = getLayoutInflater().inflate(R.layout.dialog_switch_address, null);
                final TextView msg = view.findViewById(R.id.tv_msg);
                Button yes = view.findViewById(R.id.bt_yes);
                Button no = view.findViewById(R.id.bt_no);

                msg.setText("您当前定位是在" + currentCity + "，是否切换？");
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming updates both the label and the "city" preference, so later
                        // onEvent calls show the new city.
                        tv_getCity.setText(currentCity);
                        ToolSharedPreferences.put(mContext, "city", currentCity);
                        dialog.dismiss();
                    }
                });

                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });


                // Assigned before show, so the yes and no listeners dismiss this dialog.
                dialog = ToolAlert.dialog(mContext, view);
                dialog.show();
            }

        }
    }



    /**
     * Serves the title and fragment lists it was given; the page count follows titles.size().
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {


        ArrayList<String> titles;
        ArrayList<Fragment> fragments;

        public MyPagerAdapter(FragmentManager fm, ArrayList<String> titles, ArrayList<Fragment> fragments) {
            super(fm);
            this.titles = titles;
            this.fragments = fragments;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    /**
     * Reads the default display's metrics from the host activity, so it needs the fragment to be
     * attached.
     */
    protected void getDeviceDensity() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        Config.EXACT_SCREEN_HEIGHT = dm.heightPixels;
        Config.EXACT_SCREEN_WIDTH = dm.widthPixels;
    }
}
