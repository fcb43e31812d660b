/*
 * Shows the user's messages as a single unpaged list under a fixed title. Every data request from
 * the base list triggers one Message.msgContent call. The result, or an empty list on failure, is
 * passed in as page 1. Load more is switched off on the refresh layout, and the adapter gets a
 * do-nothing load-more listener in place of the one the base class supplies.
 */
package com.garmeto.garmeto.tab_common;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garmeto.garmeto.R;
import com.garmeto.garmeto.base.BaseListActivity;
import com.garmeto.garmeto.domain.MessageResponse;
import com.garmeto.garmeto.domain.entity.MessageData;
import com.garmeto.garmeto.engine.Common;
import com.garmeto.garmeto.engine.Message;
import com.garmeto.garmeto.tools.ToolToast;
import com.garmeto.garmeto.utils.EmptyUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class MessageListActivity extends BaseListActivity<MessageData,MessageItemAdapter> {

    private TextView tvTitle;

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_list_message);
    }

    @Override
    public void findViewById() {
        super.findViewById();
        setLeftButton();
        tvTitle = findViewById(R.id.tv_title);
    }

    @Override
    public void intview() {
        tvTitle.setText("消息");
    }

    @Override
    public void processLogic() {
        super.processLogic();
        getRefreshLayout().setEnableLoadMore(false);
    }

    @Override
    protected void setAdapterListener(BaseQuickAdapter.RequestLoadMoreListener listener) {
        mCommonAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
            }
        },getRecyclerView());
    }

    @Override
    protected MessageItemAdapter initAdapter() {
        return new MessageItemAdapter(R.layout.item_list_message);
    }

    @Override
    protected void reqHttpData(int curPageNum, int pagesize) {
        getMessageList();
    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

    private void getMessageList(){
        Message.msgContent(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure a toast is shown and the list is replaced with an empty one.
                ToolToast.showShort(mContext,"请求失败");
                setRightData(1,null);
            }

            @Override
            public void onResponse(String response, int id) {
                MessageResponse messageResponse = Message.formatList(response);
                // Uses the two-argument Common.verify, unlike the other screens here, which also
                // pass a context.
                if (EmptyUtils.isNotEmpty(messageResponse) && Common.verify(messageResponse.getError(),messageResponse.getMsg())){
                    setRightData(1,messageResponse.getData());
                }else{
                    setRightData(1,null);
                }
            }
        });
    }
}
