/*
 * BaseQuickAdapter for MessageData rows. The layout id given to the constructor needs views with
 * the ids tv_title, tv_time and tv_content, which convert fills from each item's title, creation
 * time and content.
 */
package com.garmeto.garmeto.tab_common;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garmeto.garmeto.R;
import com.garmeto.garmeto.domain.entity.MessageData;

/**
 * 消息列表：每行显示标题、时间和内容
 */
public class MessageItemAdapter extends BaseQuickAdapter<MessageData,BaseViewHolder> {
    public MessageItemAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageData data, int position) {
        helper.setText(R.id.tv_title, data.getTitle());
        helper.setText(R.id.tv_time, data.getCreateAt());
        helper.setText(R.id.tv_content, data.getContent());
    }
}
