/*
 * Shows a saved special invoice read-only and confirms it for the order. The activity creates it
 * only when the first special invoice has status 1. findViewById takes the invoice id from the
 * argument, and processLogic fills six text views from it. Confirm posts a TicketEvent with
 * invoiceType 3 and invoiceContent 2 so the activity closes.
 */
package com.garmeto.garmeto.tab_common;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garmeto.garmeto.R;
import com.garmeto.garmeto.base.BaseFragment;
import com.garmeto.garmeto.domain.InvoiceInfoEntity;
import com.garmeto.garmeto.entity.TicketEvent;

import org.greenrobot.eventbus.EventBus;

public class SetTicketType3Fragment extends BaseFragment {

    private TextView organization_name_info_tv;
    private TextView taxpayer_id_code_number_tv;
    private TextView register_adder_info_tv;
    private TextView register_phone_number_tv;
    private TextView deposit_bank_info_tv;
    private TextView account_bank_number_tv;
    private RadioGroup rg_type;
    private Button btn_confirm;
    private InvoiceInfoEntity.DataBean.SpecialInvoicesBean invoice;
    /**
     * invoiceId stays 0 when no invoice argument exists; invoiceType is fixed at 3 and
     * invoiceContent at 2 here.
     */
    private int invoiceId, invoiceType = 3, invoiceContent = 2;
    public static final String InvoicesBean = "InvoicesBean";

    public static SetTicketType3Fragment instance(InvoiceInfoEntity.DataBean.SpecialInvoicesBean invoice) {
        SetTicketType3Fragment fragment = new SetTicketType3Fragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(InvoicesBean, invoice);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_ticket_type3;
    }

    @Override
    public void findViewById(View view) {
        // A null argument leaves invoiceId at 0, yet invoiceType is still set to 3.
        if (getArguments() != null) {
            invoice = getArguments().getParcelable(InvoicesBean);
            if (invoice != null)
                invoiceId = invoice.getId();
            invoiceType = 3;
        }

        organization_name_info_tv = view.findViewById(R.id.organization_name_info_tv);
        taxpayer_id_code_number_tv = view.findViewById(R.id.taxpayer_id_code_number_tv);
        register_adder_info_tv = view.findViewById(R.id.register_adder_info_tv);
        register_phone_number_tv = view.findViewById(R.id.register_phone_number_tv);
        deposit_bank_info_tv = view.findViewById(R.id.deposit_bank_info_tv);
        account_bank_number_tv = view.findViewById(R.id.account_bank_number_tv);
        rg_type = view.findViewById(R.id.rg_type_3);
        btn_confirm = view.findViewById(R.id.btn_confirm);
    }

    @Override
    public void initView() {


        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirmation needs no validation or request here, since the data is only
                // displayed.
                EventBus.getDefault().post(new TicketEvent(invoiceId, invoiceType, invoiceContent));
            }
        });
    }

    @Override
    public void setBodyListener() {
        rg_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the goods-type button changes anything, and it sets the value the field
                // already has.
                if (checkedId == R.id.rb_goods_type_3)
                    invoiceContent = 2;
            }
        });
    }

    @Override
    public void processLogic() {
        // Without an invoice the text views keep their layout defaults.
        if (invoice == null) return;
        organization_name_info_tv.setText(invoice.getCompanyName());
        taxpayer_id_code_number_tv.setText(invoice.getIdentification());
        register_adder_info_tv.setText(invoice.getRegisterAddress());
        register_phone_number_tv.setText(invoice.getRegisterPhone());
        deposit_bank_info_tv.setText(invoice.getBankOfDeposit());
        account_bank_number_tv.setText(invoice.getBankAccount());
    }

    @Override
    public void destroy() {

    }
}
