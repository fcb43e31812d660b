/*
 * Shows the invoice settings screen and closes it once an invoice choice has been confirmed. After
 * the views are bound, the activity registers itself on the default EventBus and fetches the
 * user's invoice data. On a valid response, initViewPager builds one or two pages. Page 0 is
 * always the normal-invoice fragment. Page 1, the special-invoice fragment, is added only when the
 * first special invoice has status 1. The radio group switches pages. Either fragment's confirm
 * button posts a TicketEvent, which onEvent turns into onBackPressed. Registration is undone in
 * destroy.
 */
package com.garmeto.garmeto.tab_common;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garmeto.garmeto.R;
import com.garmeto.garmeto.base.BaseActivity;
import com.garmeto.garmeto.domain.InvoiceInfoEntity;
import com.garmeto.garmeto.engine.Common;
import com.garmeto.garmeto.engine.TicketQualification;
import com.garmeto.garmeto.entity.TicketEvent;
import com.garmeto.garmeto.tools.ToolToast;
import com.garmeto.garmeto.utils.EmptyUtils;
import com.garmeto.garmeto.view.CustomViewPager;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SetTicketActivity extends BaseActivity {

    private RadioGroup rg_type;
    private RadioButton rb_type1;
    private RadioButton rb_type3;
    private TextView tvTitle;
    private CustomViewPager viewPager;
    /**
     * Pages for the pager, created fresh by initViewPager; list order is the page index the radio
     * listener selects, so index 0 is the normal invoice and index 1, when present, the special
     * invoice.
     */
    private ArrayList<Fragment> fragments;

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_set_ticket);
    }

    @Override
    public void findViewById() {
        setLeftButton();
        rg_type = findViewById(R.id.rg_type);
        rb_type1 = findViewById(R.id.rb_type1);
        rb_type3 = findViewById(R.id.rb_type3);
        tvTitle = findViewById(R.id.tv_title);
        viewPager = findViewById(R.id.vp_type);
    }

    @Override
    public void intview() {
        // EventBus rejects registering the same subscriber twice, so the check keeps a repeated
        // call harmless.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        tvTitle.setText("设置发票信息");
    }

    @Override
    public void processLogic() {
        // The pager gets no adapter until this request succeeds, so a failed or empty response
        // leaves the screen without pages.
        getTicketInfo();
    }

    @Override
    public void setBodyListener() {
        rg_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // rb_type1 selects page 0 and rb_type3 selects page 1; rb_type3 is disabled
                // whenever initViewPager did not add a second page.
                switch (checkedId) {
                    case R.id.rb_type1:
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.rb_type3:
                        viewPager.setCurrentItem(1);
                        break;
                    default:
                        break;

                }
            }
        });
    }

    /**
     * Only a network error shows a toast; a null parse, a failed Common.verify or empty data end
     * silently with no pages built.
     */
    private void getTicketInfo() {
        TicketQualification.getInvoiceInfo(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToolToast.showShort(mContext, "发票信息获取失败");
            }

            @Override
            public void onResponse(String response, int id) {
                InvoiceInfoEntity infoEntity = TicketQualification.formatInvoiceInfo(response);
                if (infoEntity != null) {
                    if (Common.verify(infoEntity.getError(), infoEntity.getMsg(), mContext)) {
                        if (EmptyUtils.isNotEmpty(infoEntity.getData())) {
                            initViewPager(infoEntity.getData());
                        }
                    }

                }
            }
        });
    }

    @Subscribe
    public void onEvent(TicketEvent ticketEvent) {
        // The event's fields are not read here; any non-empty event simply leaves the screen, the
        // fragments having already acted on their data before posting.
        if (EmptyUtils.isNotEmpty(ticketEvent)) {
            onBackPressed();
        }
    }

    private void initViewPager(InvoiceInfoEntity.DataBean dataBean) {
        fragments = new ArrayList<>();

        // Only the first normal invoice is used; with none, the fragment receives null and starts
        // with empty fields. rb_type1 is checked in both branches so page 0 is the default.
        if (EmptyUtils.isNotEmpty(dataBean.getInvoices())) {
            rb_type1.setChecked(true);
            rb_type1.setEnabled(true);
            fragments.add(SetTicketType2Fragment.instance(dataBean.getInvoices().get(0)));
        } else {
            rb_type1.setChecked(true);
            fragments.add(SetTicketType2Fragment.instance(null));
        }
        // A special invoice counts only if the first one has status 1; any other status leaves a
        // single page and a disabled rb_type3.
        if (EmptyUtils.isNotEmpty(dataBean.getSpecialInvoices()) && dataBean.getSpecialInvoices().get(0).getStatus() == 1) {
            rb_type3.setEnabled(true);
            fragments.add(SetTicketType3Fragment.instance(dataBean.getSpecialInvoices().get(0)));
        } else {
            rb_type3.setEnabled(false);
        }

        // A new adapter is built on every call, wrapping the list just filled.
        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.setCurrentItem(0);
        // Keeps one neighbouring page alive, so with two pages both fragments keep their state
        // while switching.
        viewPager.setOffscreenPageLimit(1);

    }

    @Override
    public void destroy() {
        // Matches the registration in intview so no events reach this activity after teardown.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public void resume() {

    }


    class MyPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragmentList;

        MyPagerAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.fragmentList = list;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns null only for an empty list, and then getCount reports 0, so the pager has
            // no position to request.
            return EmptyUtils.isEmpty(fragmentList) ? null : fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return EmptyUtils.isEmpty(fragmentList) ? 0 : fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Pages carry no titles; the radio group serves as the page selector.
            return null;
        }
    }
}
