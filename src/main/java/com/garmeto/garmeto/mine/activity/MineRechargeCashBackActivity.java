/*
 * Recharge screen with cash-back offers. onCreate binds views, sets up the title bar and amount
 * watcher, then creates the presenter and asks it for the offer list (showGetLoad) and the current
 * balance (showOverage). Tapping an offer or entering an amount and pressing recharge both open
 * RechargeOrderActivity with request code 1; the custom amount goes through the presenter first
 * and returns in showRecharge. A successful result refreshes the balance and empties the input.
 */
package com.garmeto.garmeto.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.common.base.Preconditions;
import com.garmeto.garmeto.R;
import com.garmeto.garmeto.activity.TradeActivity;
import com.garmeto.garmeto.common.base.BaseActivity;
import com.garmeto.garmeto.common.utils.ShowTitleUtils;
import com.garmeto.garmeto.home.adapter.MineRechargeCashBackAdapter;
import com.garmeto.garmeto.home.bean.MineRechargeCashBackBean;
import com.garmeto.garmeto.mine.bean.MineRechargeCashBackPriceBean;
import com.garmeto.garmeto.mine.contract.MineRechargeCashBackContract;
import com.garmeto.garmeto.mine.data.MineRechargeCashBackRemoteDataSource;
import com.garmeto.garmeto.mine.presenter.MineRechargeCashBackPresenter;
import com.garmeto.garmeto.tab_common.RechargeOrderActivity;

import java.util.List;

/**
 * 个人中心-充值返现
 */

public class MineRechargeCashBackActivity extends BaseActivity implements MineRechargeCashBackContract.View {
    @BindView(R.id.et_recharge_amount)
    EditText etRechargeAmount;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.recharge)
    TextView recharge;
    @BindView(R.id.tv_select_recharge_amount)
    TextView tvSelectRechargeAmount;
    /**
     * Assigned only through setPresenter, which initView relies on before its first request.
     */
    private MineRechargeCashBackContract.Presenter mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_cash_back);
        ButterKnife.bind(this);
        initTitle();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.destroy();
    }

    private void initTitle() {
        ShowTitleUtils.showBack(this);
        ShowTitleUtils.showMiddle(this, R.string.recharge_cash_back);
        // The record link opens TradeActivity with extra "index" set to 1.
        ShowTitleUtils.showRight(this, R.string.recharge_record, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MineRechargeCashBackActivity.this, TradeActivity.class).putExtra("index", 1));
            }
        });
        etRechargeAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the recharge text dimmed while the box is empty or holds just "0"; a lone
                // "0" is also cleared, so typing "0" first leaves the box empty, while "10"
                // brightens it.
                if (!TextUtils.isEmpty(s.toString())) {
                    if (s.toString().length() == 1 && TextUtils.equals(s.toString(), "0")) {
                        recharge.setTextColor(getResources().getColor(R.color.color_55ffffff));
                        s.clear();
                    } else {
                        recharge.setTextColor(getResources().getColor(R.color.white));
                    }
                } else {
                    recharge.setTextColor(getResources().getColor(R.color.color_55ffffff));
                    s.clear();
                }
            }
        });
    }

    private void initView() {
        new MineRechargeCashBackPresenter(MineRechargeCashBackRemoteDataSource.getInstance(), this);
        // The offer list and the balance are requested separately; their results arrive through
        // showGetLoad and showOverage in whatever order the presenter delivers them.
        mPresenter.onGetLoad();
        mPresenter.onOverage();
    }

    @OnClick(R.id.recharge)
    public void onViewClicked() {
        // An empty box does nothing; any other text goes to the presenter unchanged.
        if (TextUtils.isEmpty(etRechargeAmount.getText().toString())) {
            return;
        } else {
            mPresenter.onRecharge(etRechargeAmount.getText().toString());
        }
    }

    @Override
    public void showGetLoad(List<MineRechargeCashBackBean.DataBean> dataBeans) {
        // Offers are laid out two per row.
        MineRechargeCashBackAdapter adapter = new MineRechargeCashBackAdapter(this, dataBeans);
        recycler.setLayoutManager(new GridLayoutManager(this, 2));
        recycler.setAdapter(adapter);
        adapter.setClickListener(new MineRechargeCashBackAdapter.OnSetClickListeren() {
            @Override
            public void click(String itemAmount, int itemId, String itemCashBack) {
                Intent intent = new Intent(MineRechargeCashBackActivity.this, RechargeOrderActivity.class);
                // The amount and cash-back strings must parse as numbers, since parseDouble throws
                // NumberFormatException otherwise.
                intent.putExtra("totalPrice", Double.parseDouble(itemAmount));
                intent.putExtra("discountId", itemId);
                intent.putExtra("returnPrice", Double.parseDouble(itemCashBack));
                // Both launches share request code 1, so onActivityResult handles them the same
                // way.
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    public void showRecharge(MineRechargeCashBackPriceBean.DataBean dataBean) {
        Intent intent = new Intent(this, RechargeOrderActivity.class);
        // Passes the presenter's user price, system price and rebate as doubles; unlike the offer
        // path, no discountId is sent.
        intent.putExtra("totalPrice", Double.parseDouble(dataBean.getUser_price()));
        intent.putExtra("returnPrice", Double.parseDouble(dataBean.getSys_price()));
        intent.putExtra("rebate", Double.parseDouble(dataBean.getRebate()));
        startActivityForResult(intent, 1);
    }

    @Override
    public void showOverage(String data) {
        tvSelectRechargeAmount.setText(data);
    }

    @Override
    public void showError(String error) {
        showToast(error);
    }

    @Override
    public void setPresenter(@NonNull MineRechargeCashBackContract.Presenter presenter) {
        // checkNotNull throws with this class name as the message when the presenter is null.
        mPresenter = Preconditions.checkNotNull(presenter, "MineRechargeCashBackActivity");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for request code 1 with RESULT_OK refreshes the balance; a cancelled order
        // leaves the typed amount in place.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            mPresenter.onOverage();
            // Setting empty text runs the watcher, which dims the recharge button again.
            etRechargeAmount.setText("");
        }
    }
}
