/*
 * Shows a tab strip over a ViewPager of discovery topic pages. Each time the fragment becomes
 * visible, loadTopic requests the topics. On a valid reply it rebuilds the shared titles and
 * fragments lists and gives each page a DiscoveryListFragment carrying its topic number. It then
 * installs a new adapter, custom tab views and a listener that restyles tabs on selection.
 * setTabsPosition lets other code send the pager back to the first page.
 */
package com.garmeto.garmeto.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garmeto.garmeto.R;
import com.garmeto.garmeto.base.BaseFragment;
import com.garmeto.garmeto.domain.DiscoveryResponse;
import com.garmeto.garmeto.domain.entity.DiscoveryData;
import com.garmeto.garmeto.engine.Common;
import com.garmeto.garmeto.engine.Discovery;
import com.garmeto.garmeto.tab_find.DiscoveryListFragment;
import com.garmeto.garmeto.utils.EmptyUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

//发现
public class FindFragment extends BaseFragment {
    private TabLayout tabs;
    private ViewPager pager;
    private Context mContext;

    private DiscoveryResponse discoveryResponse;
    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private  MyPagerAdapter2 adapter;

    /**
     * Stores the hosting activity in mContext, which the response handler and tab views later use
     * for colours and for Common.verify.
     */
    @Override
    public int bindLayout() {
        mContext = getActivity();
        return R.layout.fragment_find;
    }

    @Override
    public void initView() {

    }

    /**
     * Topics reload every time the fragment turns visible, not just once, so coming back to this
     * page fetches and rebuilds the tabs again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
      if(isVisibleToUser){
            //导航主题
            loadTopic();
        }
    }

    @Override
    public void findViewById(View view) {
        tabs = view.findViewById(R.id.tab_find);
        pager = view.findViewById(R.id.pager);
    }

    @Override
    public void processLogic() {

    }

    @Override
    public void destroy() {

    }

    public void loadTopic(){
        Discovery.getTopic(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("xiaoyuer",e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("xiaoyuer",response);
                discoveryResponse = Discovery.format(response);
                // Tabs are rebuilt only if the reply parsed to a non-null object and Common.verify
                // accepts its error code and message; otherwise the current pages stay as they
                // were.
                if(discoveryResponse != null && Common.verify(discoveryResponse.getError() ,discoveryResponse.getMsg(),mContext)){
                    // Clearing first makes a repeat load replace the pages instead of appending to
                    // them; the adapter keeps references to these same two lists.
                    titles.clear();
                    fragments.clear();
                    //遍历集合，获取标题信息
                    for(DiscoveryData data:discoveryResponse.getData()){
                        titles.add(data.getName());

                        DiscoveryListFragment fragment = new DiscoveryListFragment();
                        Bundle bundle = new Bundle();
                        // Each page learns its topic only through the "topic" int in its arguments
                        // bundle, and page i pairs with title i.
                        bundle.putInt("topic",data.getTopic());
                        fragment.setArguments(bundle);
                        fragments.add(fragment);
                    }
                    // The adapter reads both lists by the same position, so it is built only when
                    // every title has a page.
                    if(titles.size() == fragments.size()){
                        adapter = new MyPagerAdapter2(getChildFragmentManager(), titles, fragments);
                        pager.setAdapter(adapter);
                        tabs.setupWithViewPager(pager);
                        // setupWithViewPager creates one tab per page, and each tab then gets the
                        // custom view from getTabView.
                        for (int i = 0; i < tabs.getTabCount(); i++) {
                            TabLayout.Tab tab = tabs.getTabAt(i);
                            if (tab != null) {
                                tab.setCustomView(adapter.getTabView(i));
                            }
                        }
                        // Keeps styling in step with selection. The selected tab gets title_color
                        // text on the white rounded shape, and an unselected one gets white text
                        // on a title_color background, the same two looks getTabView hands out.
                        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                            @Override
                            public void onTabSelected(TabLayout.Tab tab) {
                                if (tab.getCustomView() == null) {
                                    return;
                                }
                                TextView textView = tab.getCustomView().findViewById(R.id.tv_tab);
                                textView.setTextColor(mContext.getResources().getColor(R.color.title_color));
                                textView.setBackgroundResource(R.drawable.shape_white_fillet);
                            }

                            @Override
                            public void onTabUnselected(TabLayout.Tab tab) {
                                if (tab.getCustomView() == null) {
                                    return;
                                }
                                TextView textView = tab.getCustomView().findViewById(R.id.tv_tab);
                                textView.setTextColor(mContext.getResources().getColor(R.color.white));
                                textView.setBackgroundResource(R.color.title_color);
                            }

                            @Override
                            public void onTabReselected(TabLayout.Tab tab) {

                            }
                        });
                        // Starts on page 0, the tab getTabView already drew as selected.
                        pager.setCurrentItem(0);
                    }
                }
            }
        });
    }

    /**
     * Pages come straight from the lists handed in; getCount uses the titles, so both lists must
     * be the same length.
     */
    public class MyPagerAdapter2 extends FragmentPagerAdapter {
        ArrayList<String> titles;
        ArrayList<Fragment> fragments;
        private int mPosition = 0;

        public MyPagerAdapter2(FragmentManager fm,ArrayList<String> titles, ArrayList<Fragment>fragments) {
            super(fm);
            this.titles = titles;
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        /**
         * Inflates a fresh tab view holding the title at this position. Position 0 gets the
         * selected look and positions 1, 2 and so on get the unselected one, since nothing else
         * marks the first tab at setup.
         */
        public View getTabView(int position) {
            View v = LayoutInflater.from(context).inflate(R.layout.fragment_find_tab, null);
            TextView textView = v.findViewById(R.id.tv_tab);
            textView.setText(titles.get(position));
            if(position == 0){
                textView.setTextColor(mContext.getResources().getColor(R.color.title_color));
                textView.setBackgroundResource(R.drawable.shape_white_fillet);
            }else{
                textView.setTextColor(mContext.getResources().getColor(R.color.white));
                textView.setBackgroundResource(R.color.title_color);
            }
            return v;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    /**
     * Returns the pager to page 0 when EmptyUtils.isNotEmpty accepts it and it is on another page;
     * the pager is only assigned in findViewById.
     */
    public void setTabsPosition(){
        if(EmptyUtils.isNotEmpty(pager)){
            if(pager.getCurrentItem() != 0){
                pager.setCurrentItem(0);
            }
        }
    }

}
