/*
 * Shows the signed-in user's orders as a list, optionally narrowed to one order status chosen when
 * the fragment is created. initView reads that status from the arguments, registers for EventBus
 * events and loads every order in one request through Order.getAll. The response is first cut to
 * orders that have goods, then, unless the status is ORDER_TO_ALL, to the matching status, and
 * handed to setRightData as page 1. A MyOrderAllEvent with message 1 (posted by MyOrderItemAdapter
 * after a delete) triggers the same full reload, and destroy unregisters from EventBus.
 */
package com.garmeto.garmeto.tab_mine;

import android.os.Bundle;
import android.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garmeto.garmeto.R;
import com.garmeto.garmeto.base.BaseListFragment;
import com.garmeto.garmeto.domain.OrderResponse;
import com.garmeto.garmeto.domain.entity.OrderData;
import com.garmeto.garmeto.engine.Common;
import com.garmeto.garmeto.engine.Order;
import com.garmeto.garmeto.entity.MyOrderAllEvent;
import com.garmeto.garmeto.utils.EmptyUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyOrderFragment extends BaseListFragment<OrderData,MyOrderItemAdapter> {

    /**
     * Bundle key under which getInstance stores the status filter and initView reads it back.
     */
    private final static String ORDER_TYPE = "ORDER_TYPE";
    /**
     * Filter values compared with Order.getStatus results; -1 means no status filter, and
     * ORDER_TO_AFTER keeps both status 5 and status 6 orders.
     */
    public final static int ORDER_TO_ALL = -1;
    public final static int ORDER_TO_PAY = 2;
    public final static int ORDER_TO_GET = 3;
    public final static int ORDER_TO_EVALUATE = 4;
    public final static int ORDER_TO_AFTER = 5;


    private int orderType = ORDER_TO_ALL;



    /**
     * Creates a fragment whose filter travels in its arguments Bundle, so the filter is still
     * there when the system recreates the fragment.
     */
    public static MyOrderFragment getInstance(int orderType){
        MyOrderFragment mFragment = new MyOrderFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(ORDER_TYPE, orderType);
        mFragment.setArguments(arguments);
        return mFragment;
    }

    @Override
    public void initView() {

        // With no arguments the field keeps its ORDER_TO_ALL default.
        if (getArguments() != null) {
            orderType = getArguments().getInt(ORDER_TYPE);
        }

        // The guard keeps repeated initView calls from registering the same instance twice.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        loadOrderlist();
    }


    /**
     * The base class's listener is replaced by an empty one, because every order arrives in a
     * single response and there is no next page to fetch.
     */
    @Override
    protected void setAdapterListener(BaseQuickAdapter.RequestLoadMoreListener mListener) {
        // 订单一次全部加载，加载更多不做处理
        mCommonAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
            }
        }, getRecyclerView());
    }

    @Override
    public void processLogic() {
        super.processLogic();
    }

    @Override
    protected MyOrderItemAdapter initAdapter() {
        return new MyOrderItemAdapter(R.layout.item_order);
    }

    @Override
    protected void reqHttpData(int pageIndex, int pageSize) {
        // The page index and size are ignored; every refresh reloads the whole order list.
        loadOrderlist();
    }





    @Override
    public void destroy() {
        // Unregisters so the bus holds no reference to this fragment once it is destroyed.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 根据筛选条件，过滤订单数据
     */
    public ArrayList<OrderData> returnOrderList(ArrayList<OrderData> listAll,int orderType){
        // Orders that EmptyUtils reports as having no goods are dropped first, whatever the
        // filter.
        ArrayList<OrderData> list = new ArrayList<>();
        if(EmptyUtils.isNotEmpty(listAll)&&listAll.size()>0){
            for(int i=0;i<listAll.size();i++){
                if(EmptyUtils.isNotEmpty(listAll.get(i).getGoods()))
                    list.add(listAll.get(i));
            }
        }

        if(orderType==ORDER_TO_ALL){
            return list;
        }else{
            return orderList(list,orderType);
        }
    }

    /**
     * 根据筛选条件，过滤订单数据
     */
    private ArrayList<OrderData> orderList(ArrayList<OrderData> listAll,int type){

        // An empty input gives null rather than an empty list, and that null goes on to
        // setRightData.
        if(EmptyUtils.isEmpty(listAll))
            return null;
        ArrayList<OrderData> list =new ArrayList<>();
        // For example, with type 5 an order whose status maps to 5 or 6 is kept, while with type 3
        // only status 3 is kept.
        if(type==ORDER_TO_AFTER){
            for (OrderData orderData : listAll) {
                switch (Order.getStatus(orderData.getStatus())) {
                    case 5://退货
                    case 6://换货

                        if (EmptyUtils.isNotEmpty(orderData.getGoods())){
                            list.add(orderData);
                        }

                        break;
                    default:
                        break;
                }
            }
        }else{
            for (OrderData orderData : listAll) {
                if (Order.getStatus(orderData.getStatus()) == type && EmptyUtils.isNotEmpty(orderData.getGoods())) {
                    list.add(orderData);
                }
            }
        }

        return list;
    }

    /**
     * 加载数据
     */
    private void loadOrderlist() {
        Order.getAll(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("xiaoyuer", "---msg====" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                OrderResponse orderResponse = Order.format(response);
                Log.i("我的订单",response);
                if (orderResponse != null &&
                        Common.verify(orderResponse.getError(), orderResponse.getMsg(), context)) {
                    // Marks load-more as ended, since the whole list has already arrived.
                    setRightData(1, returnOrderList(orderResponse.getData(),orderType));
                    mCommonAdapter.loadMoreEnd();
                } else {
                    // A null response or one that Common.verify rejects clears page 1 to no data.
                    setRightData(1, null);
                }
            }
        });
    }

    @Subscribe
    public void onEvent(MyOrderAllEvent myOrderAllEvent) {
        // Only message 1 triggers a reload; any other value is ignored.
        if (myOrderAllEvent.getmMsg() == 1) {
            loadOrderlist();
        }
    }
}
