/*
 * Requests the wallet balance when the screen's logic runs, shows it formatted in the tv_name view
 * and also keeps it in Constants.balance.
 */
package com.garmeto.garmeto.tab_mine;

import android.widget.TextView;

import com.garmeto.garmeto.R;
import com.garmeto.garmeto.base.BaseActivity;
import com.garmeto.garmeto.config.Constants;
import com.garmeto.garmeto.domain.WalletResponse;
import com.garmeto.garmeto.engine.Common;
import com.garmeto.garmeto.engine.User;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 余额
 */
public class BalanceActivity extends BaseActivity {
    private TextView mAccountTotal;

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_balance);

    }

    @Override
    public void findViewById() {
        setLeftButton();
        mAccountTotal=findViewById(R.id.tv_name);
    }

    @Override
    public void processLogic() {
        // The balance is fetched once per processLogic call, not on resume.
        getWallet();//获取钱
    }

    /**
     * 获取账户余额
     */
    private void getWallet() {
        // Network errors are ignored, so the text view keeps its layout value.
        User.wallet(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                WalletResponse bean=User.formatWallet(response);
                // The balance is applied only when parsing succeeds and Common.verify accepts the
                // error and msg fields.
                if(bean!=null&&Common.verify(bean.getError(),bean.getMsg(),mContext)){
                    Constants.balance=bean.getData();
                    mAccountTotal.setText(""+Common.doubleFormat(bean.getData()));
                }
            }
        });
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
}
