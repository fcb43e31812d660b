/*
 * Edits the normal invoice and confirms which invoice the order should use. The activity passes in
 * the first saved normal invoice or null, and processLogic prefills the company name and tax
 * number from it. The radio group sets invoiceContent to 1 (goods detail, fields hidden) or 2
 * (goods type, fields shown). On confirm, operationNormalReceipt picks an action: for content 1 it
 * only posts the event. For content 2 with a saved invoice it deletes or updates, and with no
 * saved invoice it adds one. A TicketEvent of invoiceId, invoiceType and invoiceContent is posted
 * to close the activity; for a new invoice, this waits for the refetch.
 */
package com.garmeto.garmeto.tab_common;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.garmeto.garmeto.R;
import com.garmeto.garmeto.base.BaseFragment;
import com.garmeto.garmeto.domain.BaseResponse;
import com.garmeto.garmeto.domain.InvoiceInfoEntity;
import com.garmeto.garmeto.engine.Common;
import com.garmeto.garmeto.engine.Pay;
import com.garmeto.garmeto.engine.TicketQualification;
import com.garmeto.garmeto.entity.TicketEvent;
import com.garmeto.garmeto.tools.ToolAlert;
import com.garmeto.garmeto.tools.ToolToast;
import com.garmeto.garmeto.utils.EmptyUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.blankapp.validation.Rule;
import org.blankapp.validation.Validator;
import org.greenrobot.eventbus.EventBus;

public class SetTicketType2Fragment extends BaseFragment {

    /**
     * Bundle key shared by instance and findViewById.
     */
    public static final String InvoicesBean = "InvoicesBean";
    private RadioGroup rg_type;
    private EditText et_name;
    private EditText et_number;
    private Button btn_confirm;
    private InvoiceInfoEntity.DataBean.InvoicesBean invoice;
    private LinearLayout ll_detail;
    /**
     * invoiceType stays 1 throughout this fragment; invoiceContent is 1 for goods detail and 2 for
     * goods type, matching the radio cases in setBodyListener.
     */
    private int invoiceType = 1; private int invoiceContent = 1;
    /**
     * Zero means no saved normal invoice; it is set from the argument in processLogic or from the
     * refetch after adding.
     */
    private int invoiceId;
    public static SetTicketType2Fragment instance(InvoiceInfoEntity.DataBean.InvoicesBean invoice) {
        SetTicketType2Fragment fragment = new SetTicketType2Fragment();
        Bundle bundle = new Bundle();
        // A null invoice is stored as well, and reads back as null, giving the empty form.
        bundle.putParcelable(InvoicesBean, invoice);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void findViewById(View view) {
        if (getArguments() != null) {
            invoice = getArguments().getParcelable(InvoicesBean);
            invoiceType = 1;
        }
        rg_type = view.findViewById(R.id.rg_type);
        et_name = view.findViewById(R.id.et_name);
        et_number = view.findViewById(R.id.et_number);
        btn_confirm = view.findViewById(R.id.btn_confirm);
        ll_detail = view.findViewById(R.id.ll_detail);

    }

    @Override
    public void initView() {
        // Starts hidden to match the default invoiceContent of 1.
        ll_detail.setVisibility(View.GONE);

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operationNormalReceipt();
            }
        });
    }

    private void addTicketInfo() {
        // Sends the typed name and number untrimmed; on success it refetches rather than posting
        // directly, because the new invoice's id is only known from the server.
        TicketQualification.addNormalInvoice("1", "", "", et_name.getText().toString(), et_number.getText().toString(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToolToast.showShort(context, "普通发票添加失败");
            }

            @Override
            public void onResponse(String response, int id) {
                BaseResponse baseResponse = Pay.formatBase(response);
                if (baseResponse != null) {
                    if (Common.verify(baseResponse.getError(), baseResponse.getMsg(), context)) {
                        getTicketInfo();
                    }
                }
            }
        });
    }

    /**
     * Errors are ignored here, so a failed refetch after adding leaves the screen open without an
     * event.
     */
    private void getTicketInfo() {
        TicketQualification.getInvoiceInfo(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                InvoiceInfoEntity infoEntity = TicketQualification.formatInvoiceInfo(response);
                if (infoEntity != null) {
                    if (Common.verify(infoEntity.getError(), infoEntity.getMsg(), context)) {
                        if (EmptyUtils.isNotEmpty(infoEntity.getData())) {
                            // Takes the first normal invoice as the one just added and adopts its
                            // id.
                            InvoiceInfoEntity.DataBean.InvoicesBean invoice = infoEntity.getData().getInvoices().get(0);
                            invoiceId = invoice.getId();

                            // Posting closes the activity through its onEvent subscriber.
                            EventBus.getDefault().post(new TicketEvent(invoiceId, invoiceType, invoiceContent));
                        }
                    }

                }
            }
        });
    }

    @Override
    public void processLogic() {
        // Prefills the fields while they are still hidden; they are set again when goods type is
        // chosen.
        if (EmptyUtils.isNotEmpty(invoice)) {
            invoiceId = invoice.getId();
            et_name.setText(invoice.getCompany());
            et_number.setText(invoice.getTaxId());
        }

    }

    @Override
    public void setBodyListener() {
        rg_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {
                    case R.id.rb_goods_detail:
                        invoiceContent = 1;
                        ll_detail.setVisibility(View.GONE);
                        break;
                    case R.id.rb_goods_type:
                        invoiceContent = 2;

                        ll_detail.setVisibility(View.VISIBLE);
                        // Restores the saved values on each switch to goods type, overwriting
                        // anything typed before switching away.
                        if (EmptyUtils.isNotEmpty(invoice)) {
                            et_name.setText(invoice.getCompany());
                            et_number.setText(invoice.getTaxId());
                        }
                        break;
                    default:
                        break;
                }

            }
        });

    }

    private void updateNormalReceiptInfo(String id) {
        // Unlike addTicketInfo, name and number are trimmed before sending.
        TicketQualification.updateNormalReceipt(id, "1", "", "", et_name.getText().toString().trim(), et_number.getText().toString().trim(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToolToast.showShort(getContext(), "发票修改不成功");
            }

            @Override
            public void onResponse(String response, int id) {
                BaseResponse baseResponse = TicketQualification.formatBase(response);
                if (baseResponse != null) {
                    if (Common.verify(baseResponse.getError(), baseResponse.getMsg(), getContext())) {
                        ToolToast.showShort(getContext(), "发票修改成功");
                    } else {
                        ToolToast.showShort(getContext(), "发票修改不成功");
                    }
                } else {
                    ToolToast.showShort(getContext(), "发票修改不成功");
                }

            }
        });
    }


    private void deleteNormalReceipt(String id, int type) {
        // The type argument 1 is passed through unchanged to the delete request; only toasts
        // report the outcome.
        TicketQualification.deleteTicketQualification(id, type, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToolToast.showShort(getContext(), "发票删除不成功");
            }

            @Override
            public void onResponse(String response, int id) {
                BaseResponse baseResponse = TicketQualification.formatBase(response);
                if (baseResponse != null) {
                    if (Common.verify(baseResponse.getError(), baseResponse.getMsg(), getContext())) {
                        ToolToast.showShort(getContext(), "发票删除成功");
                    } else {
                        ToolToast.showShort(getContext(), "发票删除不成功");
                    }
                } else {
                    ToolToast.showShort(getContext(), "发票删除不成功");
                }

            }
        });
    }

    private void operationNormalReceipt() {
        String companyName = et_name.getText().toString().trim();
        String companyTax = et_number.getText().toString().trim();
      // Runs the tax-number rule before branching, though only the update and add paths use the
      // result.
      boolean whetherTax= validationTax();
        // Goods detail needs no company data, so the event is posted as-is, even with invoiceId
        // still 0.
        if (invoiceContent == 1) {
            EventBus.getDefault().post(new TicketEvent(invoiceId, invoiceType, invoiceContent));
        } else {
            if (invoiceId > 0) {
                // Clearing both fields of a saved invoice deletes it and falls back to content 1;
                // the event is posted at once without waiting for the delete response.
                if (EmptyUtils.isEmpty(et_name.getText().toString().trim()) && EmptyUtils.isEmpty(et_number.getText().toString().trim())) {
                    deleteNormalReceipt(invoiceId + "", 1);//1:ID方式
                    invoiceContent=1;
                    EventBus.getDefault().post(new TicketEvent(invoiceId, invoiceType, invoiceContent));
                } else {
                    if(whetherTax) {
                        // A request is sent only when the name or tax number differs from the
                        // saved values, e.g. an unchanged tax number with a new name still
                        // updates; the event is posted without waiting for it.
                        if (!companyName.equals(invoice.getCompany().toString()) || !companyTax.equals(invoice.getTaxId())) {
                            updateNormalReceiptInfo(invoiceId + "");//修改信息
                        }
                        EventBus.getDefault().post(new TicketEvent(invoiceId, invoiceType, invoiceContent));
                    }else {
                        ToolAlert.toastShort("纳税人识别码应大于15位数字");
                    }

                }
            } else {
                // A new invoice needs both fields; only then does the length rule decide whether
                // addTicketInfo runs.
                if (EmptyUtils.isEmpty(companyName) || EmptyUtils.isEmpty(companyTax)) {
                    ToolAlert.toastShort("公司名称或者纳税人识别码不能为空");
                } else {
                    if(whetherTax) {
                        addTicketInfo();
                    }else {
                        ToolAlert.toastShort("纳税人识别码应大于15位数字");
                    }
                }
            }

        }
        /*
        操作发票m1:详细;m2:类型
         */
    }


    /**
     * Passes when et_number is non-empty and at least 16 characters long, e.g. 15 characters fail
     * and 18 pass.
     */
    private boolean validationTax() {
        Validator validator = new Validator();
        validator.add(Rule.with(et_number)
         .required().minLength(16));//最小为16位数
        return validator.validate();
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_ticket_type2;
    }

    @Override
    public void destroy() {

    }


}
