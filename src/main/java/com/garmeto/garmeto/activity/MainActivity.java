/*
 * Hosts four bottom tabs (home, discovery, cart, mine) as fragments in fl_content. Tabs switch by
 * hide and show, so each fragment is created once and kept. processLogic registers for MainEvent,
 * adds the cart and mine fragments hidden up front, then shows home and the cart badge. showTab
 * keeps the visible index in current and flips setUserVisibleHint so each tab loads when shown.
 * MainEvent 1 refreshes the badge from Constants.size and MainEvent 2 jumps to the cart tab.
 */
package com.garmeto.garmeto.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garmeto.garmeto.R;
import com.garmeto.garmeto.base.BaseActivity;
import com.garmeto.garmeto.config.Constants;
import com.garmeto.garmeto.entity.MainEvent;
import com.garmeto.garmeto.fragment.FindFragment;
import com.garmeto.garmeto.fragment.HomeFragment;
import com.garmeto.garmeto.tab_cart.CartListFragment;
import com.garmeto.garmeto.tab_mine.MineFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主界面：首页、发现、购物车、我的 四个标签页.
 */
public class MainActivity extends BaseActivity {

    /**
     * These index both fragments and tabButtons, whose order is set in findViewById.
     */
    private static final int TAB_CART = 2;
    private static final int TAB_MINE = 3;

    private RadioGroup rg_main;
    private RadioButton[] tabButtons;
    private TextView tv_cart_number;
    private final Fragment[] fragments = new Fragment[4];
    /**
     * -1 means no tab is shown yet, so the first showTab has nothing to hide.
     */
    private int current = -1;

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_main);
    }

    @Override
    public void findViewById() {
        rg_main = findViewById(R.id.rg_main);
        tv_cart_number = findViewById(R.id.tv_cart_number);
        tabButtons = new RadioButton[]{findViewById(R.id.rb_home), findViewById(R.id.rb_find),
                findViewById(R.id.rb_cart), findViewById(R.id.rb_mine)};
    }

    @Override
    public void setBottomListener() {
        for (int i = 0; i < tabButtons.length; i++) {
            final int index = i;
            tabButtons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(index);
                }
            });
        }
    }

    @Override
    public void processLogic() {
        EventBus.getDefault().register(this);
        // 购物车页随主界面加载（隐藏）：它读取购物车（Constants.allCartData、角标数量）并接收 ShoppingcartEvent；
        // 我的页也是：它把登录信息读入 Constants（uid 等）并读取余额 Constants.balance
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Creating these two early fills fragments[2] and fragments[3], so showTab later only
        // shows them instead of adding them.
        for (int index : new int[]{TAB_CART, TAB_MINE}) {
            fragments[index] = createTab(index);
            transaction.add(R.id.fl_content, fragments[index]).hide(fragments[index]);
        }
        // commitAllowingStateLoss lets the commit go through after state has been saved instead of
        // throwing.
        transaction.commitAllowingStateLoss();
        showTab(0);
        showCartNumber();
    }

    @Override
    public void destroy() {
        EventBus.getDefault().unregister(this);
    }

    private Fragment createTab(int index) {
        switch (index) {
            case 0:
                // 首页
                return new HomeFragment();

            case 1:
                // 发现
                return new FindFragment();

            case TAB_CART:
                // 购物车
                return new CartListFragment();

            default:
                // 我的
                return new MineFragment();
        }
    }

    /**
     * 显示第 index 个标签页；再次点击当前标签时回到该页的第一个分类
     */
    private void showTab(int index) {
        // Checking the button here keeps the radio state in step when the switch comes from an
        // event rather than a click.
        tabButtons[index].setChecked(true);
        // Re-selecting the current tab makes home and discovery reset their inner tabs; cart and
        // mine do nothing.
        if (index == current) {
            if (index == 0) {
                ((HomeFragment) fragments[0]).setTabsPosition();
            } else if (index == 1) {
                ((FindFragment) fragments[1]).setTabsPosition();
            }
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments[current]);
        }
        // Home and discovery are created lazily the first time they are shown. Cart and mine
        // already exist from processLogic.
        if (fragments[index] == null) {
            fragments[index] = createTab(index);
            transaction.add(R.id.fl_content, fragments[index]);
        } else {
            transaction.show(fragments[index]);
        }
        transaction.commitAllowingStateLoss();
        // 标签页在显示时加载数据（setUserVisibleHint）
        getSupportFragmentManager().executePendingTransactions();
        if (current >= 0) {
            // The old tab is told it is hidden before the new one is told it is visible.
            fragments[current].setUserVisibleHint(false);
        }
        fragments[index].setUserVisibleHint(true);
        current = index;
    }

    private void showCartNumber() {
        tv_cart_number.setText(String.valueOf(Constants.size));
        // The badge is hidden when the count is zero or less.
        tv_cart_number.setVisibility(Constants.size > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 1：刷新购物车数量；2：切换到购物车
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MainEvent event) {
        if (event.getmMsg() == 1) {
            showCartNumber();
        } else if (event.getmMsg() == 2) {
            showTab(TAB_CART);
        }
    }
}
