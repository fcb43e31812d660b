/*
 * Drives the account tab: it loads the stored login data into the shared static fields of
 * Constants, shows either the logged-out panel or the logged-in panel, and shows badge counts for
 * orders in each status. The grade and the wallet balance are fetched from the network and written
 * back into Constants, where other screens can read them. After the first initView, onResume and
 * setUserVisibleHint refresh the grade. MineEvent messages on the EventBus trigger a reload, a
 * redraw or a wallet refresh. Most entries send a user with no uid to the login screen before
 * opening their target.
 */
package com.garmeto.garmeto.tab_mine;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.itheima.roundedimageview.RoundedImageView;
import com.garmeto.garmeto.R;
import com.garmeto.garmeto.activity.AftermarketRulesActivity;
import com.garmeto.garmeto.activity.CommonProblemActivity;
import com.garmeto.garmeto.activity.MyOrderActivity;
import com.garmeto.garmeto.activity.SetActivity;
import com.garmeto.garmeto.activity.TicketQualificationActivity;
import com.garmeto.garmeto.activity.TradeActivity;
import com.garmeto.garmeto.activity.VipMemberActivity;
import com.garmeto.garmeto.base.BaseFragment;
import com.garmeto.garmeto.common.utils.GlideEngine;
import com.garmeto.garmeto.config.Constants;
import com.garmeto.garmeto.domain.OrderResponse;
import com.garmeto.garmeto.domain.WalletResponse;
import com.garmeto.garmeto.domain.entity.OrderData;
import com.garmeto.garmeto.domain.entity.UserInfo;
import com.garmeto.garmeto.engine.Common;
import com.garmeto.garmeto.engine.Order;
import com.garmeto.garmeto.engine.User;
import com.garmeto.garmeto.engine.UserLevel;
import com.garmeto.garmeto.entity.MineEvent;
import com.garmeto.garmeto.login.LoginActivity;
import com.garmeto.garmeto.mine.activity.MineRechargeCashBackActivity;
import com.garmeto.garmeto.tab_common.AddressListActivity;
import com.garmeto.garmeto.tab_common.MessageListActivity;
import com.garmeto.garmeto.tools.ToolAlert;
import com.garmeto.garmeto.tools.ToolSharedPreferences;
import com.garmeto.garmeto.utils.EmptyUtils;
import com.garmeto.garmeto.view.Customdialog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的
 */
public class MineFragment extends BaseFragment {
    /**
     * Assigned in bindLayout. Every method that reads prefs, loads images or builds intents relies
     * on bindLayout having run first.
     */
    private Context mContext;
    //消息
    private ImageView iv_message;
    //登录
    private LinearLayout ll_mine_login;
    //会员
    private LinearLayout ll_mine_login_vip;
    //退出
    private LinearLayout ll_mine_logout;
    //未登陆
    private TextView tv_login;
    private TextView tv_register;
    private TextView tv_username;
    private RelativeLayout relative_getvip;
    private ImageView iv_ordinary;
    private TextView tv_username_vip;
    //设置
    private TextView tv_set;
    //我的订单
    private TextView tv_myorder_all;
    private TextView tv_myorder_pendingpayment;
    private TextView tv_myorder_tobereceived;
    private TextView tv_myorder_beevaluated;
    private TextView tv_myorder_aftermarket;
    //我的钱包
    private TextView tv_mypurse;
    private LinearLayout ll_balance;
    private LinearLayout ll_integral;
    private LinearLayout ll_redenvelope;
    private LinearLayout ll_rechargerebate;
    //应用工具
    private TextView tv_addressmanagement;
    private TextView tv_membercentrer;
    private TextView tv_collect;
    private TextView tv_browsinghistory;
    private TextView tv_ticketqualification;
    private TextView tv_aftermarkerules;
    private TextView tv_consumerhotline;
    private TextView tv_commonproblem;
    //头像
    private RoundedImageView riv_head;
    private RoundedImageView riv_head_vip;

    /**
     * Badge counts over the order entries, filled by setListCount. showUI hides or shows all four
     * at once.
     */
    private TextView tv_number_pay;
    private TextView tv_number_goods;
    private TextView tv_number_evaluation;
    private TextView tv_number_aftersale;

    /**
     * Stays true until initView has loaded the user data. While true, the grade requests in
     * onResume and setUserVisibleHint are skipped.
     */
    private boolean isFirst = true;

    /**
     * Captures the host activity as the context before returning the layout id, so it is set
     * before any view work begins.
     */
    @Override
    public int bindLayout() {
        mContext = getActivity();
        return R.layout.fragment_mine;
    }

    @Override
    public void findViewById(View view) {
        tv_set = view.findViewById(R.id.tv_set);
        iv_message = view.findViewById(R.id.iv_message);
        ll_mine_login = view.findViewById(R.id.ll_mine_login);
        ll_mine_login_vip = view.findViewById(R.id.ll_mine_login_vip);
        ll_mine_logout = view.findViewById(R.id.ll_mine_logout);
        tv_login = view.findViewById(R.id.tv_login);
        tv_register = view.findViewById(R.id.tv_register);
        riv_head = view.findViewById(R.id.riv_head);
        tv_username = view.findViewById(R.id.tv_username);
        relative_getvip = view.findViewById(R.id.relative_getvip);
        iv_ordinary = view.findViewById(R.id.iv_ordinary);
        riv_head_vip = view.findViewById(R.id.riv_head_vip);
        tv_username_vip = view.findViewById(R.id.tv_username_vip);
        tv_myorder_all = view.findViewById(R.id.tv_myorder_all);
        tv_myorder_pendingpayment = view.findViewById(R.id.tv_myorder_pendingpayment);
        tv_myorder_tobereceived = view.findViewById(R.id.tv_myorder_tobereceived);
        tv_myorder_beevaluated = view.findViewById(R.id.tv_myorder_beevaluated);
        tv_myorder_aftermarket = view.findViewById(R.id.tv_myorder_aftermarket);
        tv_mypurse = view.findViewById(R.id.tv_mypurse);
        ll_balance = view.findViewById(R.id.ll_balance);
        ll_integral = view.findViewById(R.id.ll_integral);
        ll_redenvelope = view.findViewById(R.id.ll_redenvelope);
        ll_rechargerebate = view.findViewById(R.id.ll_rechargerebate);
        tv_addressmanagement = view.findViewById(R.id.tv_addressmanagement);
        tv_membercentrer = view.findViewById(R.id.tv_membercentrer);
        tv_collect = view.findViewById(R.id.tv_collect);
        tv_browsinghistory = view.findViewById(R.id.tv_browsinghistory);
        tv_ticketqualification = view.findViewById(R.id.tv_ticketqualification);
        tv_aftermarkerules = view.findViewById(R.id.tv_aftermarkerules);
        tv_consumerhotline = view.findViewById(R.id.tv_consumerhotline);
        tv_commonproblem = view.findViewById(R.id.tv_commonproblem);
        tv_number_pay = view.findViewById(R.id.tv_number_pay);
        tv_number_goods = view.findViewById(R.id.tv_number_goods);
        tv_number_evaluation = view.findViewById(R.id.tv_number_evaluation);
        tv_number_aftersale = view.findViewById(R.id.tv_number_aftersale);
    }

    @Override
    public void initView() {
        // The isRegistered guard matters because EventBus rejects a second register call for the
        // same subscriber. It also keeps a repeated initView from failing. destroy undoes this
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initUserData();
        // Cleared only after initUserData, so a grade request can never run ahead of the panels it
        // would redraw.
        isFirst = false;
    }

    /**
     * Reloads all five login values from shared preferences into Constants, then redraws the
     * panels. Each value falls back to an empty string, so a missing key acts like a logged-out or
     * ungraded user.
     */
    private void initUserData() {
        Constants.uid= (String) ToolSharedPreferences.get(mContext,"uid","");
        Constants.passport= (String) ToolSharedPreferences.get(mContext,"passport","");
        Constants.username= (String) ToolSharedPreferences.get(mContext,"username","");
        Constants.grade= (String) ToolSharedPreferences.get(mContext,"grade","");
        Constants.head= (String) ToolSharedPreferences.get(mContext,"head","");
        Log.e("xiaoyuer",Constants.grade);
        Log.e("xiaoyuer",Constants.passport);
        Log.e("xiaoyuer",Constants.username);
        setUserVip();
    }

    /**
     * An empty uid shows the logged-out panel with login/register. A logged-in user always sees
     * the plain login panel; the VIP panel is hidden here.
     */
    private void setUserVip() {
        // Login state is decided only by a non-empty uid. The grade and username play no part in
        // choosing between the panels.
        if(!TextUtils.isEmpty(Constants.uid)){
            ll_mine_login.setVisibility(View.VISIBLE);
            ll_mine_login_vip.setVisibility(View.GONE);
            ll_mine_logout.setVisibility(View.GONE);
            GlideEngine.getInstance().loadGif(mContext,Constants.head,riv_head);
            // When the username is empty, the passport value is shown in its place.
            if(TextUtils.isEmpty(Constants.username)){
                tv_username.setText(Constants.passport);
            }else{
                tv_username.setText(Constants.username);
            }
            // Grade "1" shows the upgrade entry with the ordinary icon, and "2" hides it and shows
            // the VIP icon. Any other grade leaves both views as they were, so an earlier state
            // persists.
            if("1".equals(Constants.grade)){
                relative_getvip.setVisibility(View.VISIBLE);
                iv_ordinary.setBackgroundResource(R.mipmap.wode_mor_icon);
            }else if("2".equals(Constants.grade)){
                relative_getvip.setVisibility(View.GONE);
                iv_ordinary.setBackgroundResource(R.mipmap.wode_vip_icon);
            }
        }else{
            // Logged out, only the panel with login and register is visible.
            ll_mine_login.setVisibility(View.GONE);
            ll_mine_login_vip.setVisibility(View.GONE);
            ll_mine_logout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The wallet is fetched once here and again whenever a MineEvent with message 3 arrives.
     */
    @Override
    public void processLogic() {
        getUserWallet();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts are requested on every resume, so the badges catch up after the user acts on
        // orders elsewhere.
        loadOrderlist();
        EmptyUtils.setImageView(riv_head,Constants.head);
        if (!isFirst) { //判断等级
            getUserLevel();
        }
    }

    /**
     * Fetches all orders and fills the four badges. A network error is only logged, and the badges
     * keep whatever they last showed.
     */
    private void loadOrderlist() {
        Order.getAll(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("xiaoyuer", "---msg====" + e.getMessage());
            }
            @Override
            public void onResponse(String response, int id) {
                final OrderResponse orderResponse = Order.format(response);
                Log.i("xiaoyuer1", "---msg====" + response);
                // This runs before the response is checked. Any grade other than "1" or "2",
                // including the empty grade of a logged-out user, hides every badge and stops
                // here.
                if(!Constants.grade.equals("1")&&!Constants.grade.equals("2")) {
                    showUI(View.GONE);
                    return;
                }
                // An error code of 0 or 9 counts as success. Any other code, or an unparsable
                // response, leaves the badges untouched.
                if (orderResponse != null&&(orderResponse.getError()==0||orderResponse.getError()==9)){
                    showUI(View.VISIBLE);
                    setListCount(tv_number_pay, orderResponse.getData(), MyOrderFragment.ORDER_TO_PAY);
                    setListCount(tv_number_goods, orderResponse.getData(), MyOrderFragment.ORDER_TO_GET);
                    setListCount(tv_number_evaluation, orderResponse.getData(), MyOrderFragment.ORDER_TO_EVALUATE);
                    setListCount(tv_number_aftersale, orderResponse.getData(), MyOrderFragment.ORDER_TO_AFTER);
                }
            }
        });
    }

    /**
     * A null view is ignored. If the count is positive, the badge shows it as a decimal string,
     * for example 3 becomes "3". Otherwise the badge is hidden.
     */
    private void setListCount(TextView textView,ArrayList<OrderData> list, int type) {
        if (textView == null) {
            return;
        }
        if(EmptyUtils.isEmpty(list)){
            textView.setVisibility(View.GONE);
        }
        // The empty-list check above does not return, so the count is still taken. An empty list
        // yields 0, which hides the badge here as well.
        int size = returnOrderCount(list, type);
        if(size > 0) {
            textView.setVisibility(View.VISIBLE);
            textView.setText("" + size);
        }else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Orders whose goods list is empty are dropped first, and the rest are counted by type.
     * Example: for four orders, one with no goods and two with statuses 5 and 6, the after-sale
     * type gives 2. A null or empty list gives 0.
     */
    public int returnOrderCount(ArrayList<OrderData> list,int type) {
        ArrayList<OrderData> tList=new ArrayList<>();
        if (EmptyUtils.isNotEmpty(list)&&list.size()>0){
            for (int i=0;i<list.size();i++){
                if (EmptyUtils.isNotEmpty(list.get(i).getGoods())){
                    tList.add(list.get(i));
                }
            }
        }
        // orderList returns null for an empty input list, and this check maps that null to a count
        // of 0.
        if(EmptyUtils.isEmpty(orderList(tList, type))) {
            return 0;
        } else {
            return orderList(tList, type).size();
        }
    }

    /**
     * Filters by the status that Order.getStatus derives from each entry. Returns null, not an
     * empty list, when the input is empty.
     */
    private ArrayList<OrderData> orderList(ArrayList<OrderData> list, int type){
        if(EmptyUtils.isEmpty(list)){
            return null;
        }

        ArrayList<OrderData> entityArrayList= new ArrayList<>();
        // The after-sale type does not match a single status. It collects orders with status 5 or
        // 6 instead.
        if(type == MyOrderFragment.ORDER_TO_AFTER){
            for (OrderData entity : list){
                int status = Order.getStatus(entity.getStatus());
                if(status == 5 || status == 6){
                    entityArrayList.add(entity);
                }
            }
        }else {
            // For every other type, the MyOrderFragment constant is compared directly with the
            // derived status. Those constants must therefore use the same numbers as
            // Order.getStatus.
            for (OrderData entity : list){
                int status = Order.getStatus(entity.getStatus());
                if(status == type){
                    entityArrayList.add(entity);
                }
            }
        }
        return entityArrayList;
    }

    @Override
    public void setHeaderListener() {
        //设置
        tv_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Settings requires login. The message icon below opens without any check.
                if (!checkLogin()) {
                    return;
                }
                Intent intent = new Intent(mContext, SetActivity.class);
                startActivity(intent);
            }
        });
        //消息
        iv_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, MessageListActivity.class));
            }
        });
    }

    /**
     * Entries that call checkLogin open their screen only when a uid is set. The login, register,
     * head, service-rules, hotline and common-problem entries skip that check.
     */
    @Override
    public void setBodyListener() {
        //登录
        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);
            }
        });
        //注册
        tv_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LoginActivity.class);
                // The same login screen serves registration, told apart only by this boolean
                // extra.
                intent.putExtra("register", true);
                startActivity(intent);
            }
        });
        // Both head images and both logged-in panels lead to the account details screen.
        riv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, AccountDetailsActivity.class);
                startActivity(intent);
            }
        });
        ll_mine_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, AccountDetailsActivity.class);
                startActivity(intent);
            }
        });
        //升级会员
        relative_getvip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, VipMemberActivity.class);
                startActivity(intent);
            }
        });
        //会员
        ll_mine_login_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, AccountDetailsActivity.class);
                startActivity(intent);
            }
        });
        riv_head_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, AccountDetailsActivity.class);
                startActivity(intent);
            }
        });
        //我的订单
        tv_myorder_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!checkLogin()) {
                    return;
                }
                Intent intent= new Intent(mContext, MyOrderActivity.class);
                // The "id" extra takes 0 through 4 across the five order entries in their layout
                // order: all, pending payment, to be received, to be evaluated and after-sale.
                intent.putExtra("id",0);
                startActivity(intent);
            }
        });
        tv_myorder_pendingpayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!checkLogin()) {
                    return;
                }
                Intent intent= new Intent(mContext, MyOrderActivity.class);
                intent.putExtra("id",1);
                startActivity(intent);
            }
        });
        tv_myorder_tobereceived.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!checkLogin()) {
                    return;
                }
                Intent intent= new Intent(mContext, MyOrderActivity.class);
                intent.putExtra("id",2);
                startActivity(intent);
            }
        });
        tv_myorder_beevaluated.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!checkLogin()) {
                    return;
                }
                Intent intent= new Intent(mContext, MyOrderActivity.class);
                intent.putExtra("id",3);
                startActivity(intent);
            }
        });
        tv_myorder_aftermarket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!checkLogin()) {
                    return;
                }
                Intent intent= new Intent(mContext, MyOrderActivity.class);
                intent.putExtra("id",4);
                startActivity(intent);
            }
        });
        //我的钱包
        tv_mypurse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!checkLogin()) {
                    return;
                }
                // The purse entry opens the trade screen with index 0.
                startActivity(new Intent(mContext, TradeActivity.class).putExtra("index",0));
            }
        });
        //余额
        ll_balance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!checkLogin()) {
                    return;
                }
                Intent intent = new Intent(mContext, BalanceActivity.class);
                startActivity(intent);
            }
        });
        //积分
        ll_integral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!checkLogin()) {
                    return;
                }
                // The points entry, the red envelope entry and the member centre entry open no
                // screen. After the login check, they only show the common dialog.
                Common.showDialog(getContext());
            }
        });
        //红包
        ll_redenvelope.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!checkLogin()) {
                    return;
                }
                Common.showDialog(getContext());
            }
        });
        //返利
        ll_rechargerebate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!checkLogin()) {
                    return;
                }
                startActivity(new Intent(mContext, MineRechargeCashBackActivity.class));
            }
        });
        //地址管理
        tv_addressmanagement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!checkLogin()) {
                    return;
                }
                Intent intent = new Intent(mContext, AddressListActivity.class);
                startActivity(intent);
            }
        });
        //会员中心
        tv_membercentrer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!checkLogin()) {
                    return;
                }
                Common.showDialog(getContext());
            }
        });
        //我的收藏
        tv_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!checkLogin()) {
                    return;
                }
                Intent intent = new Intent(mContext, FavoriteListActivity.class);
                startActivity(intent);
            }
        });
        //最近浏览
        tv_browsinghistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!checkLogin()) {
                    return;
                }
                Intent intent = new Intent(mContext, HistoryListActivity.class);
                startActivity(intent);
            }
        });
        //票据资质
        tv_ticketqualification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!checkLogin()) {
                    return;
                }
                Intent intent = new Intent(mContext, TicketQualificationActivity.class);
                startActivity(intent);
            }
        });
        //服务规则
        tv_aftermarkerules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext, AftermarketRulesActivity.class));
            }
        });
        //消费者热线
        tv_consumerhotline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows a customer service dialog built from two string resources.
                Customdialog.showCustomerService(mContext, getString(R.string.service_jm), getString(R.string.service_hk));
            }
        });
        //常见问题
        tv_commonproblem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CommonProblemActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    public void destroy() {
        // Mirrors the guarded register in initView, so an unregistered fragment does not make
        // unregister fail.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 判断登录状态，未登录时跳转登录页
     * @return 已登录返回 true
     */
    public boolean checkLogin(){
        // Both a null uid and an empty uid count as logged out.
        if (TextUtils.isEmpty(Constants.uid)) {
            startActivity(new Intent(mContext,LoginActivity.class));
            return false;
        }
        return true;
    }

    @Subscribe
    public void onEvent(MineEvent event){
        // Message 1 reloads everything from preferences. Message 2 only redraws the panels from
        // the current Constants. Message 3 refreshes the wallet. Any other value is ignored. With
        // the default thread mode, this runs on the posting thread, so messages 1 and 2, which
        // touch views, must be posted from the main thread.
        int msg = event.getmMsg();
        if(msg == 1){
            initUserData();
        }else if(msg == 2){
            setUserVip();
        }else if(msg == 3){
            getUserWallet();
        }
    }

    /**
     * Failures are dropped silently. On success, only Constants.balance changes, and nothing on
     * this screen is redrawn.
     */
    private void getUserWallet() {
        User.wallet(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }
            @Override
            public void onResponse(String response, int id) {
                WalletResponse walletResponse = User.formatWallet(response);
                // As with orders, an error code of 0 or 9 is accepted.
                if (walletResponse != null&&(walletResponse.getError()==0||walletResponse.getError()==9)) {
                    Constants.balance=walletResponse.getData();
                }
            }
        });
    }

    private void showUI(int show) {
        tv_number_pay.setVisibility(show);
        tv_number_goods.setVisibility(show);
        tv_number_evaluation.setVisibility(show);
        tv_number_aftersale.setVisibility(show);
    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the fragment. getUserLevel uses it to send its panel redraw through that looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 1 is handled, and it redraws the panels from the grade just stored.
            if (msg.what == 1) {
                setUserVip();
            }
        }
    };

    /**
     * Refreshes the grade from the server. On error it only shows a toast, and the stored grade
     * stays as it was.
     */
    private void getUserLevel() {
        UserLevel.userGrade(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToolAlert.toastShort("等级获取失败");
            }

            @Override
            public void onResponse(String response, int id) {
                final UserInfo bean = UserLevel.format(response);
                // Common.verify decides, from the error code and message, whether the response
                // counts as valid. Only a verified response with data updates the grade.
                if (bean != null && Common.verify(bean.getError(), bean.getMsg(), getActivity())) {
                    if (bean.getData() != null) {
                        // The grade is written both to preferences and to Constants, so a later
                        // initUserData reads the same value instead of an older one.
                        ToolSharedPreferences.put(mContext, "grade", bean.getData().getGrade());
                        Constants.grade = bean.getData().getGrade();
                        // The redraw goes through the handler as message 1 instead of calling
                        // setUserVip directly.
                        Message message = Message.obtain();
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before the view exists. The isFirst check keeps the grade request
        // from running before initView. Once started, both this and onResume can each trigger a
        // request.
        if (!isFirst) { //判断等级
            getUserLevel();
        }
    }
}
