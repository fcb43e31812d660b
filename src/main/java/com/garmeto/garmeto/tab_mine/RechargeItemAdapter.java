/*
 * Binds each recharge offer row by loading the offer's image into iv_recharge through EmptyUtils.
 */
package com.garmeto.garmeto.tab_mine;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garmeto.garmeto.R;
import com.garmeto.garmeto.domain.entity.RechargeList;
import com.garmeto.garmeto.utils.EmptyUtils;

public class RechargeItemAdapter extends BaseQuickAdapter<RechargeList,BaseViewHolder> {


    public RechargeItemAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, RechargeList item, int position) {

        // The image is the only field shown; the position is not used.
        EmptyUtils.setImageView(helper.getView(R.id.iv_recharge),item.getImage());

    }
}
