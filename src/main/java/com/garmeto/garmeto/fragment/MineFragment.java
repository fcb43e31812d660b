/*
 * Drives the "mine" page. It shows one of three header blocks (logged-out, ordinary member, VIP),
 * chosen from user fields that it loads from SharedPreferences into the static Constants fields.
 * It shows per-status order count badges, refreshed on every resume. It also sends each menu entry
 * to its activity, with most entries behind a login check. initView registers the fragment with
 * EventBus and destroy unregisters it; a MineEvent carrying message 1 reloads the header after a
 * login or registration. Constants.uid and Constants.grade are state shared with the rest of the
 * app: checkLogin and the order callback read them.
 */
package com.garmeto.garmeto.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.itheima.roundedimageview.RoundedImageView;
import com.garmeto.garmeto.R;
import com.garmeto.garmeto.activity.AccountDetailsActivity;
import com.garmeto.garmeto.activity.AftermarketRulesActivity;
import com.garmeto.garmeto.activity.BalanceActivity;
import com.garmeto.garmeto.activity.BrowsingHistoryActivity;
import com.garmeto.garmeto.activity.CollectionActivity;
import com.garmeto.garmeto.activity.CommonProblemActivity;
import com.garmeto.garmeto.activity.IntegralActivity;
import com.garmeto.garmeto.login.LoginActivity;
import com.garmeto.garmeto.activity.MemberCentrerActivity;
import com.garmeto.garmeto.activity.MyOrderActivity;
import com.garmeto.garmeto.activity.MyPurseActivity;
import com.garmeto.garmeto.activity.RechargeRebateActivity;
import com.garmeto.garmeto.activity.RedEnvelopeActivity;
import com.garmeto.garmeto.activity.SetActivity;
import com.garmeto.garmeto.activity.TicketQualificationActivity;
import com.garmeto.garmeto.activity.VipMemberActivity;
import com.garmeto.garmeto.base.BaseFragment;
import com.garmeto.garmeto.config.Constants;
import com.garmeto.garmeto.domain.OrderResponse;
import com.garmeto.garmeto.domain.entity.OrderData;
import com.garmeto.garmeto.engine.Order;
import com.garmeto.garmeto.entity.MineEvent;
import com.garmeto.garmeto.tab_common.AddressListActivity;
import com.garmeto.garmeto.tools.ToolAlert;
import com.garmeto.garmeto.tools.ToolSharedPreferences;
import com.garmeto.garmeto.utils.EmptyUtils;
import com.garmeto.garmeto.view.Customdialog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MineFragment extends BaseFragment {
    /**
     * Set in bindLayout from getActivity(). Every intent, preference read and dialog below uses
     * it, so they all rely on bindLayout having run first.
     */
    private Context mContext;
    private TextView tv_set;//设置
    private ImageView iv_message;//消息
    /**
     * At most one of these three blocks is made visible by initUserData. It makes none visible
     * when uid is set but grade is neither "1" nor "2".
     */
    private LinearLayout ll_mine_login,ll_mine_login_vip,ll_mine_logout;//登录
    private TextView tv_login,tv_register;//登录
    private RoundedImageView riv_head,riv_head_vip;//头像
    private TextView tv_username,tv_getvip,tv_ordinary,tv_username_vip;//登录后
    //我的订单
    private TextView tv_myorder_all,tv_myorder_pendingpayment,tv_myorder_tobereceived,tv_myorder_beevaluated,tv_myorder_aftermarket;
    //我的钱包
    private TextView tv_mypurse;
    private LinearLayout ll_balance,ll_integral,ll_redenvelope,ll_rechargerebate;
    //我的信息
    private TextView tv_addressmanagement,tv_membercentrer,tv_collect,tv_browsinghistory,tv_ticketqualification;
    //其他服务
    private TextView tv_aftermarkerules,tv_consumerhotline,tv_commonproblem;

    //各状态订单数字
    private TextView tv_number_pay,tv_number_goods,tv_number_evaluation,tv_number_aftersale;

    @Override
    public int bindLayout() {
        // mContext is captured here rather than in a field initializer because the fragment has no
        // activity until it is attached.
        mContext = this.getActivity();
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
        tv_getvip = view.findViewById(R.id.tv_getvip);
        tv_ordinary = view.findViewById(R.id.tv_ordinary);
        riv_head_vip = view.findViewById(R.id.riv_head_vip);
        tv_username_vip = view.findViewById(R.id.tv_username_vip);
        tv_myorder_all = view.findViewById(R.id.tv_myorder_all);
        tv_myorder_pendingpayment = view.findViewById(R.id.tv_myorder_pendingpayment);
        tv_myorder_tobereceived = view.findViewById(R.id.tv_myorder_tobereceived);
        tv_myorder_beevaluated = view.findViewById(R.id.tv_myorder_beevaluated);
        tv_myorder_aftermarket = view.findViewById(R.id.tv_myorder_aftermarket);
        tv_mypurse = view.findViewById(R.id.tv_mypurse);
        ll_balance = view.findViewById(R.id.ll_balance);
        ll_integral= view.findViewById(R.id.ll_integral);
        ll_redenvelope= view.findViewById(R.id.ll_redenvelope);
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
        // The isRegistered guard matters because EventBus throws if the same subscriber is
        // registered twice, which would happen if initView ran again for a recreated view.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Called again from onEvent, so the header can be rebuilt without recreating the fragment.
        initUserData();
    }
    private void initUserData(){
        //个人信息实体类偏好
        Constants.uid = (String) ToolSharedPreferences.get(mContext, "uid", "");
        Constants.passport = (String) ToolSharedPreferences.get(mContext, "passport", "");
        Constants.username = (String) ToolSharedPreferences.get(mContext, "username", "");
        Constants.grade = (String) ToolSharedPreferences.get(mContext, "grade", "");
        Constants.head = (String) ToolSharedPreferences.get(mContext, "head", "");

        Log.e("xiaoyuer",Constants.grade);
        Log.e("xiaoyuer",Constants.passport);
        Log.e("xiaoyuer",Constants.username);
        // A non-empty uid is treated as logged in. Grade "1" then selects the ordinary block and
        // grade "2" selects the VIP block. Any other grade leaves all three blocks at their
        // current visibility.
        if(!TextUtils.isEmpty(Constants.uid)){
            if("1".equals(Constants.grade)){
                ll_mine_login.setVisibility(View.VISIBLE);
                ll_mine_login_vip.setVisibility(View.GONE);
                ll_mine_logout.setVisibility(View.GONE);
                EmptyUtils.setImageView(riv_head,Constants.head);
                // When no username is stored, the passport value is shown in its place. The VIP
                // branch below uses the same fallback.
                if(TextUtils.isEmpty(Constants.username)){
                    tv_username.setText(Constants.passport);
                }else {
                    tv_username.setText(Constants.username);
                }
            }
            if("2".equals(Constants.grade)){
                ll_mine_login.setVisibility(View.GONE);
                ll_mine_login_vip.setVisibility(View.VISIBLE);
                ll_mine_logout.setVisibility(View.GONE);
                EmptyUtils.setImageView(riv_head_vip,Constants.head);
                if(TextUtils.isEmpty(Constants.username)){
                    tv_username_vip.setText(Constants.passport);
                }else {
                    tv_username_vip.setText(Constants.username);
                }
            }
        }else {
            //初始化
            ll_mine_login.setVisibility(View.GONE);
            ll_mine_login_vip.setVisibility(View.GONE);
            ll_mine_logout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void processLogic() {

    }
    @Override
    public void onResume() {
        // Loading in onResume instead of initView keeps the badges current after the user returns
        // from an order screen where statuses may have changed.
        super.onResume();
        //刷新列表数字
        loadOrderlist();

    }

    private void loadOrderlist(){
        Order.getAll(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToolAlert.toastShort( "服务器出错");
            }

            @Override
            public void onResponse(String response, int id) {
                OrderResponse formatResponse = Order.format(response);
                // Badges are shown only for grade "1" or "2" and only when the response parsed
                // with error code 0 or 9. For any other grade all four are hidden. With a valid
                // grade but a null response or another error code, the badges keep whatever
                // visibility they had before.
                if(Constants.grade.equals("1")||Constants.grade.equals("2")){
                    //会员登录
                    if(formatResponse!=null&&(
                            formatResponse.getError()==0||
                                    formatResponse.getError()==9)){
                        // showUI first makes all four badges visible; each setListCount call then
                        // hides its own badge if its count is zero.
                        showUI(View.VISIBLE);
                        // The badges map to type 2 (pay), 3 (goods), 4 (evaluation) and 5
                        // (after-sale, which also counts status 6 in orderList).
                        setListCount(tv_number_pay, formatResponse.getData(), 2);
                        setListCount(tv_number_goods, formatResponse.getData(), 3);
                        setListCount(tv_number_evaluation, formatResponse.getData(), 4);
                        setListCount(tv_number_aftersale, formatResponse.getData(), 5);
                    }
                }else{
                    //非会员
                    showUI(View.GONE);
                }

            }
        });
    }

    /**
     * Nothing happens for a null TextView. An empty list hides the view and then yields a count of
     * 0, so the view also ends up hidden through the second check. A count of 3 makes it visible
     * with the text "3".
     */
    private void setListCount(TextView tv, ArrayList<OrderData> listBean, int currentType) {
        if (tv != null) {
            int orderCount = 0;
            if (EmptyUtils.isEmpty(listBean)) {
                tv.setVisibility(View.GONE);
            }
            orderCount = returnOrderCount(listBean, currentType);
            if (orderCount <= 0) {
                tv.setVisibility(View.GONE);
            } else {
                tv.setVisibility(View.VISIBLE);
                tv.setText("" + orderCount);
            }
        }
    }

    /**
     * Counts the orders of one type, skipping any order whose goods collection is empty. Example:
     * four orders whose statuses map to 2, 2, 5 and 6, where one of the type-2 orders has no
     * goods, give 1 for type 2 and 2 for type 5.
     */
    public int returnOrderCount(ArrayList<OrderData> listBean, int currentType) {
        ArrayList<OrderData> listTemp = new ArrayList<OrderData>();
        if (EmptyUtils.isNotEmpty(listBean) && listBean.size() > 0) {
            for (int i = 0; i < listBean.size(); i++) {
                if (EmptyUtils.isNotEmpty(listBean.get(i).getGoods())) {

                    listTemp.add(listBean.get(i));

                }
            }
        }

        // orderList returns null for an empty input, so the null/empty check must come before
        // size(). The filtered list is built twice, once for the check and once for the size.
        if (EmptyUtils.isEmpty(orderList(listTemp, currentType))) {
            return 0;
        }
        return orderList(listTemp, currentType).size();
    }

    /**
     * Returns null, not an empty list, when listData is empty. Otherwise it returns a new list of
     * the entries whose status, after passing through Order.getStatus, equals type. Type 5 is the
     * one case that matches two values, 5 and 6.
     */
    private ArrayList<OrderData> orderList(ArrayList<OrderData> listData, int type) {
        if (EmptyUtils.isEmpty(listData)) {
            return null;
        }

        ArrayList<OrderData> listTemp = new ArrayList<>();
        OrderData listEntity;
        if (type == 5) {
            //售后包含状态5和6
            for (int i = 0, size = listData.size(); i < size; i++) {
                listEntity = listData.get(i);
                int currentType = Order.getStatus(listEntity.getStatus());
                if (currentType == 5 || currentType == 6) {
                    listTemp.add(listEntity);
                }

            }
        } else {

            for (int i = 0, size = listData.size(); i < size; i++) {
                listEntity = listData.get(i);
                int currentType = Order.getStatus(listEntity.getStatus());
                if (currentType == type) {
                    listTemp.add(listEntity);
                }
            }
        }

        return listTemp;
    }

    @Override
    public void setHeaderListener() {
        //设置
        tv_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkLogin opens the login screen itself when no uid is stored. The settings
                // screen opens only when it returns true.
                if(checkLogin()){
                    Intent intent = new Intent(mContext, SetActivity.class);
                    startActivity(intent);
                }
            }
        });
        iv_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkLogin()){
                }
            }
        });
    }

    @Override
    public void setBodyListener() {
        // Login and register need no login check because they are reached from the logged-out
        // block. Both open LoginActivity, and register adds the boolean extra "register" = true.
        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);
            }
        });
        tv_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.putExtra("register", true);
                startActivity(intent);
            }
        });
        // The avatars and both logged-in header blocks open account details without a login check.
        // They are only made visible by initUserData when a uid is present.
        riv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入账户详情
                Intent intent = new Intent(mContext, AccountDetailsActivity.class);
                startActivity(intent);
            }
        });
        ll_mine_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入账户详情
                Intent intent = new Intent(mContext, AccountDetailsActivity.class);
                startActivity(intent);
            }
        });
        // The get-VIP entry also skips the login check and opens VipMemberActivity directly.
        tv_getvip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入开通vip权益
                Intent intent = new Intent(mContext, VipMemberActivity.class);
                startActivity(intent);
            }
        });
        ll_mine_login_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入账户详情
                Intent intent = new Intent(mContext, AccountDetailsActivity.class);
                startActivity(intent);
            }
        });
        riv_head_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入账户详情
                Intent intent = new Intent(mContext, AccountDetailsActivity.class);
                startActivity(intent);
            }
        });
        tv_myorder_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkLogin()){
                    Intent intent = new Intent(mContext, MyOrderActivity.class);
                    // The "id" extra passed to MyOrderActivity is 0 for all orders, 1 for pending
                    // payment, 2 for to be received, 3 for to be evaluated and 4 for after-sales.
                    // These values are one lower than the badge types 2 to 5 used in
                    // loadOrderlist.
                    intent.putExtra("id",0);
                    startActivity(intent);
                }
            }
        });
        tv_myorder_pendingpayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkLogin()){
                    Intent intent = new Intent(mContext, MyOrderActivity.class);
                    intent.putExtra("id",1);
                    startActivity(intent);
                }
            }
        });
        tv_myorder_tobereceived.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkLogin()){
                    Intent intent = new Intent(mContext, MyOrderActivity.class);
                    intent.putExtra("id",2);
                    startActivity(intent);
                }
            }
        });
        tv_myorder_beevaluated.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkLogin()){
                    Intent intent = new Intent(mContext, MyOrderActivity.class);
                    intent.putExtra("id",3);
                    startActivity(intent);
                }

            }
        });
        tv_myorder_aftermarket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //售后
                if(checkLogin()){
                    Intent intent = new Intent(mContext, MyOrderActivity.class);
                    intent.putExtra("id",4);
                    startActivity(intent);
                }
            }
        });
        // The wallet entries (purse, balance, points, red envelopes, recharge rebate) each open
        // their activity only after checkLogin succeeds.
        tv_mypurse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkLogin()){
                    Intent intent = new Intent(mContext, MyPurseActivity.class);
                    startActivity(intent);
                }
            }
        });
        ll_balance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //余额
                if(checkLogin()){
                    Intent intent = new Intent(mContext, BalanceActivity.class);
                    startActivity(intent);
                }
            }
        });
        ll_integral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //积分
                if(checkLogin()){
                    Intent intent = new Intent(mContext, IntegralActivity.class);
                    startActivity(intent);
                }
            }
        });
        ll_redenvelope.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //红包
                if(checkLogin()){
                    Intent intent = new Intent(mContext, RedEnvelopeActivity.class);
                    startActivity(intent);
                }
            }
        });
        ll_rechargerebate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //充值返利
                if(checkLogin()){
                    Intent intent = new Intent(mContext, RechargeRebateActivity.class);
                    startActivity(intent);
                }
            }
        });
        // The personal-info entries (addresses, member centre, favorites, browsing history, ticket
        // qualification) are also gated by checkLogin.
        tv_addressmanagement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //地址管理
                if(checkLogin()){
                    Intent intent = new Intent(mContext, AddressListActivity.class);
                    startActivity(intent);
                }
            }
        });
        tv_membercentrer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //会员中心
                if(checkLogin()){
                    Intent intent = new Intent(mContext, MemberCentrerActivity.class);
                    startActivity(intent);
                }
            }
        });
        tv_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //收藏
                if(checkLogin()){
                    Intent intent = new Intent(mContext, CollectionActivity.class);
                    startActivity(intent);
                }
            }
        });
        tv_browsinghistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //浏览历史
                if(checkLogin()){
                    Intent intent = new Intent(mContext, BrowsingHistoryActivity.class);
                    startActivity(intent);
                }
            }
        });
        tv_ticketqualification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //票证资质
                if(checkLogin()){
                    Intent intent = new Intent(mContext, TicketQualificationActivity.class);
                    startActivity(intent);
                }
            }
        });
        // After-sale rules, the consumer hotline and common problems are open to logged-out users,
        // with no login check.
        tv_aftermarkerules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //售后规则
                Intent intent = new Intent(mContext, AftermarketRulesActivity.class);
                startActivity(intent);
            }
        });
        tv_consumerhotline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //消费者热线
                Customdialog.showCustomerService(mContext);
            }
        });
        tv_commonproblem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //常见问题
                Intent intent = new Intent(mContext, CommonProblemActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void destroy() {
        // Mirrors the guarded register in initView, so the fragment receives no MineEvent after it
        // is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Reads Constants.uid as initUserData last loaded it. A false result means the login screen
     * has already been started, so callers only need to skip their own navigation.
     */
    public boolean checkLogin(){
        //检查登录
        if(TextUtils.isEmpty(Constants.uid)){
            Intent intent = new Intent(mContext, LoginActivity.class);
            startActivity(intent);
            return false;
        }
        return true;
    }

    /**
     * With the default EventBus thread mode, this runs on the posting thread. Because initUserData
     * changes views, the event must be posted from the main thread.
     */
    @Subscribe
    public void onEvent(MineEvent event) {
        // Only message 1 (login or register succeeded) is handled; any other message value is
        // ignored.
        switch (event.getmMsg()) {
            case 1://登录或者注册成功，刷新UI
                initUserData();
                break;
        }
    }

    /**
     * Applies one visibility to all four badges at once. VISIBLE is used before per-badge
     * counting, and GONE is used for users who are neither grade "1" nor grade "2".
     */
    private void showUI(int flag){
        tv_number_pay.setVisibility(flag);
        tv_number_goods.setVisibility(flag);
        tv_number_evaluation.setVisibility(flag);
        tv_number_aftersale.setVisibility(flag);
    }
}
