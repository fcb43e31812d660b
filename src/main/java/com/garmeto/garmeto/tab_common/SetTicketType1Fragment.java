/*
 * Placeholder fragment that only inflates its layout and leaves every other hook empty; the shown
 * activity never puts it in its pager.
 */
package com.garmeto.garmeto.tab_common;

import android.view.View;

import com.garmeto.garmeto.R;
import com.garmeto.garmeto.base.BaseFragment;

public class SetTicketType1Fragment extends BaseFragment{
    @Override
    public int bindLayout() {
        return R.layout.fragment_ticket_type1;
    }

    @Override
    public void findViewById(View view) {

    }

    @Override
    public void initView() {

    }

    @Override
    public void processLogic() {

    }

    @Override
    public void destroy() {

    }
}
