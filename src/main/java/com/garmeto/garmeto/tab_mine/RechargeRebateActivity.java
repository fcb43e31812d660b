/*
 * Shows the list of recharge offers in one request, with no refresh and no load-more. The base
 * list activity calls reqHttpData, which fetches the offers through Recharge.rechargeList. On a
 * verified response the offers become page 1, and otherwise the screen is closed. Tapping an offer
 * opens RechargeOrderActivity with that offer's user price, id and system price.
 */
package com.garmeto.garmeto.tab_mine;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garmeto.garmeto.R;
import com.garmeto.garmeto.base.BaseListActivity;
import com.garmeto.garmeto.domain.RechargeListResponse;
import com.garmeto.garmeto.domain.entity.RechargeList;
import com.garmeto.garmeto.engine.Common;
import com.garmeto.garmeto.engine.Recharge;
import com.garmeto.garmeto.tab_common.RechargeOrderActivity;
import com.garmeto.garmeto.tools.ToolAlert;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;

public class RechargeRebateActivity extends BaseListActivity<RechargeList,RechargeItemAdapter> {

    /**
     * Orders offers by system price in ascending order, by casting the difference of the two
     * prices to int.
     */
    Comparator comparator =new Comparator<RechargeList>() {
        @Override
        public int compare(RechargeList o1, RechargeList o2) {
            return (int) (o1.getSysPrice()-o2.getSysPrice());
        }
    };


    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_recharge_rebate);
    }

    @Override
    public void findViewById() {
        super.findViewById();
        setLeftButton();
    }

    @Override
    public void processLogic() {
        super.processLogic();
        // Both gestures are turned off, so the list is only loaded by the base class's initial
        // request.
        getRefreshLayout().setEnableLoadMore(false);
        getRefreshLayout().setEnableRefresh(false);
    }

    @Override
    protected void setAdapterListener(BaseQuickAdapter.RequestLoadMoreListener mListener) {
        // The base class's load-more listener is replaced with null before the base setup runs.
        mListener=null;
        super.setAdapterListener(mListener);
    }

    @Override
    protected RechargeItemAdapter initAdapter() {
        return new RechargeItemAdapter(R.layout.item_list_recharge_rebate);
    }

    @Override
    protected void reqHttpData(int pageIndex, int pageSize) {
        // The paging arguments are ignored, because the whole offer list arrives at once.
        getRechargeList();
    }

    @Override
    public void intview() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

    /**
     * 获取充值列表
     */
    private void getRechargeList(){
        Recharge.rechargeList("",new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                RechargeListResponse rechargeResponse = Recharge.formatList(response);
                if (rechargeResponse != null &&
                        Common.verify(rechargeResponse.getError(), rechargeResponse.getMsg(), mContext)) {

                    setRightData(1,rechargeResponse.getData());
                }else{
                    // A null response or one that Common.verify rejects closes the screen by
                    // calling onBackPressed.
                    onBackPressed();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A network error only shows a toast with the exception message, and the screen
                // stays open.
                ToolAlert.toastShort("服务器出错" + e.getMessage());
            }
        });
    }

    /**
     * Sorts the given list in place with the comparator and returns that same list.
     */
    private List<RechargeList> returnList(List<RechargeList> listAll){
        Collections.sort(listAll, comparator);
        return listAll;
    }

    @Override
    public void setBodyListener() {

        mCommonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The offer is read from the adapter's current data at the tapped position.
                RechargeList orderData = (RechargeList) adapter.getData().get(position);
                Intent intent =new Intent(mContext,RechargeOrderActivity.class);
                // The user price becomes totalPrice and the system price becomes returnPrice on
                // the order screen.
                intent.putExtra("totalPrice",orderData.getUserPrice());
                intent.putExtra("discountId",orderData.getId());
                intent.putExtra("returnPrice",orderData.getSysPrice());
                startActivity(intent);
            }
        });

    }
}
