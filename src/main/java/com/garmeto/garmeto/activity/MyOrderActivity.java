/*
 * Shows the user's orders in five tabs backed by one FragmentPagerAdapter. Each page is a
 * MyOrderFragment for the order type at the same index of ORDER_TYPES, and its tab title comes
 * from TITLES at that index. The "id" extra, read in loadViewLayout, picks the starting page and
 * defaults to 0, the first tab.
 */
package com.garmeto.garmeto.activity;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.garmeto.garmeto.R;
import com.garmeto.garmeto.base.BaseActivity;
import com.garmeto.garmeto.tab_mine.MyOrderFragment;

/**
 * 我的订单：全部、待付款、待收货、待评价、售后五个标签页，每页一个 MyOrderFragment.
 * 启动时 int 参数 "id"（0..4）为打开的标签页下标.
 */
public class MyOrderActivity extends BaseActivity {

    /**
     * TITLES and ORDER_TYPES must keep the same length and order: getCount uses
     * ORDER_TYPES.length, and both arrays are read at the same position.
     */
    private static final String[] TITLES = {"全部", "待付款", "待收货", "待评价", "售后"};
    private static final int[] ORDER_TYPES = {
            MyOrderFragment.ORDER_TO_ALL,
            MyOrderFragment.ORDER_TO_PAY,
            MyOrderFragment.ORDER_TO_GET,
            MyOrderFragment.ORDER_TO_EVALUATE,
            MyOrderFragment.ORDER_TO_AFTER};

    private TextView tv_title;
    private TabLayout tl_order;
    private ViewPager vp_order;
    private int id;

    /**
     * 打开我的订单，停在第 id 个标签页
     */
    public static void startMyOrderActivity(Context context, int id) {
        Intent intent = new Intent(context, MyOrderActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_myorder);
        id = getIntent().getIntExtra("id", 0);
    }

    @Override
    public void findViewById() {
        setLeftButton();
        tv_title = findViewById(R.id.tv_title);
        tl_order = findViewById(R.id.tl_order);
        vp_order = findViewById(R.id.vp_order);
    }

    @Override
    public void intview() {
        tv_title.setText("我的订单");
        vp_order.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when the manager holds no fragment for
                // that position, so each type's fragment is created once and then reused.
                return MyOrderFragment.getInstance(ORDER_TYPES[position]);
            }

            @Override
            public int getCount() {
                return ORDER_TYPES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        tl_order.setupWithViewPager(vp_order);
        // ViewPager clamps an out-of-range id to the nearest page, so e.g. 7 opens the last tab.
        vp_order.setCurrentItem(id);
    }

    @Override
    public void processLogic() {

    }
}
