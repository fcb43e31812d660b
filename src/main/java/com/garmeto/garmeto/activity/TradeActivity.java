/*
 * Shows transaction records on three swipeable pages (purchases, recharges and refunds), each a
 * fragment behind a tab. loadViewLayout inflates the layout and looks up the tab bar, pager, back
 * arrow and title, then calls initViewPager. initViewPager wires the pager to its adapter, labels
 * the tabs, opens the tab named by the launching intent and queues setIndicator. setIndicator
 * reaches into the tab bar by reflection so that every tab gets an equal share of the width, with
 * fixed side margins.
 */
package com.garmeto.garmeto.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garmeto.garmeto.R;
import com.garmeto.garmeto.adpter.MyPagerAdapter;
import com.garmeto.garmeto.base.BaseActivity;
import com.garmeto.garmeto.tab_mine.PurchaseRecordFragment;
import com.garmeto.garmeto.tab_mine.RechargeRecordFragment;
import com.garmeto.garmeto.tab_mine.RefundRecordFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class TradeActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void loadViewLayout() {
        // Views must be looked up after setContentView and before initViewPager, which uses all
        // four of them.
        setContentView(R.layout.activity_trade);
        tabLayout = findViewById(R.id.tab);
        viewPager = findViewById(R.id.vp);
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        initViewPager();
    }

    @Override
    public void findViewById() {

    }

    @Override
    public void processLogic() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void intview() {

    }

    /**
     * Filled in initViewPager in the order purchase, recharge, refund, which must match the three
     * tab labels set after setupWithViewPager.
     */
    List<Fragment> fragments;
    TabLayout tabLayout;
    ViewPager viewPager;
    ImageView ivBack;
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    private void initViewPager() {
        // Posted rather than called directly so it runs after initViewPager returns, by which time
        // setupWithViewPager has created the tab views whose layout it rewrites.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                //第一个参数TabLayout对象，第二个参数是，左边的空白间距，第三个参数是右边的空白间距
                setIndicator(tabLayout, 10, 10);
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle.setText(getString(R.string.transaction_record));
        fragments = new ArrayList<>();
        fragments.add(new PurchaseRecordFragment());
        fragments.add(new RechargeRecordFragment());
        fragments.add(new RefundRecordFragment());
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // Creates one tab per adapter page; the texts set below replace the titles the tabs take
        // from the adapter.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.getTabAt(0).setText("消费记录");
        tabLayout.getTabAt(1).setText("充值记录");
        tabLayout.getTabAt(2).setText("退款记录");
        // The optional "index" extra picks the opening tab and defaults to 0; it must be 0, 1 or
        // 2, since getTabAt returns null for any other position.
        tabLayout.getTabAt(getIntent().getIntExtra("index",0)).select();
    }


    /**
     * 通过反射取得 TabLayout 的标签容器，使各标签等宽并设置左右间距
     *
     * @param tabLayout 目标 TabLayout
     * @param leftDip 左边距（dp）
     * @param rightDip 右边距（dp）
     */
    public void setIndicator(TabLayout tabLayout, int leftDip, int rightDip) {
        // getDeclaredField searches only the exact runtime class, so on a subclass of TabLayout
        // mTabStrip is not found and the method returns after printing the stack trace.
        Class<?> tabLayoutClass = tabLayout.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayoutClass.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        if (tabStrip == null) {return;}
            tabStrip.setAccessible(true);
        LinearLayout layout = null;
        try {
            layout = (LinearLayout) tabStrip.get(tabLayout);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        if (layout == null) {return;}
        // dp is converted with the system display metrics and truncated: 10 dp at density 1.75
        // gives 17.5, stored as 17 px.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 shares the strip equally: three tabs in a 1080 px strip with
            // 20 px margins on each side each get (1080 − 3 × 40) / 3 = 320 px.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

}
