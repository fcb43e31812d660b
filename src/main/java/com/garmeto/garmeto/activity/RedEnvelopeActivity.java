/*
 * Shows three tabbed pages, unused, used and expired, backed by one fragment each. BaseActivity's
 * onCreate drives the setup: loadViewLayout sets the layout, findViewById wires the back button
 * and grabs the tab bar and pager, and intview builds the pager adapter and links the tabs. TITLES
 * and the fragment array are matched by index, so both must keep the same length and order.
 */
package com.garmeto.garmeto.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.garmeto.garmeto.R;
import com.garmeto.garmeto.base.BaseActivity;
import com.garmeto.garmeto.fragment.RedEnvelopeExpiredFragment;
import com.garmeto.garmeto.fragment.RedEnvelopeUnusedFragment;
import com.garmeto.garmeto.fragment.RedEnvelopeUsedFragment;

/**
 * 红包：未使用、已使用、已过期三页
 */
public class RedEnvelopeActivity extends BaseActivity {

    /**
     * Tab labels by page index: 0 unused, 1 used, 2 expired; they must follow the order of the
     * fragments array in intview.
     */
    private static final String[] TITLES = {"未使用", "已使用", "已过期"};

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_red_envelope);
    }

    @Override
    public void findViewById() {
        setLeftButton();
        mTabLayout = findViewById(R.id.tab_red_envelope);
        mViewPager = findViewById(R.id.vp_red_envelope);
    }

    @Override
    public void intview() {
        // The fragments are created once, here; getItem hands back these same instances rather
        // than building new ones.
        final Fragment[] fragments = {new RedEnvelopeUnusedFragment(), new RedEnvelopeUsedFragment(),
                new RedEnvelopeExpiredFragment()};
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        // Must come after setAdapter, because the tabs are built from the adapter's page count and
        // getPageTitle.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void processLogic() {

    }
}
