/*
 * Shows the after-sales rules page. processLogic asks FavoriteGoods.SellRule for the page address
 * and parses the reply into RuleResponse. The WebView loads data only when Common.verify accepts
 * the reply and the address is not empty. A network failure shows a server-error toast; an
 * unparsable reply shows a parse-error toast and loads nothing.
 */
package com.garmeto.garmeto.activity;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garmeto.garmeto.R;
import com.garmeto.garmeto.base.BaseActivity;
import com.garmeto.garmeto.domain.BaseResponse;
import com.garmeto.garmeto.engine.Common;
import com.garmeto.garmeto.engine.FavoriteGoods;
import com.garmeto.garmeto.tools.ToolAlert;
import com.garmeto.garmeto.utils.EmptyUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 服务规则：向服务器取售后规则页面的地址，在 WebView 中打开.
 */
public class AftermarketRulesActivity extends BaseActivity {

    private TextView tv_title;
    private WebView wv_rules;

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_aftermarket_rules);
    }

    @Override
    public void findViewById() {
        setLeftButton();
        tv_title = findViewById(R.id.tv_title);
        wv_rules = findViewById(R.id.wv_rules);
    }

    @Override
    public void intview() {
        tv_title.setText("服务规则");
        // 页面内的链接仍在本页打开
        wv_rules.setWebViewClient(new WebViewClient());
    }

    @Override
    public void processLogic() {
        FavoriteGoods.SellRule(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToolAlert.toastShort("服务器出错");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("appdebug", response);
                RuleResponse rule = format(response);
                if (rule != null && Common.verify(rule.getError(), rule.getMsg(), mContext)
                        && EmptyUtils.isNotEmpty(rule.data)) {
                    wv_rules.loadUrl(rule.data);
                }
            }
        });
    }

    /**
     * After a toast, any Gson exception becomes null, so the caller must null-check.
     */
    private static RuleResponse format(String response) {
        try {
            return new Gson().fromJson(response, RuleResponse.class);
        } catch (Exception e) {
            ToolAlert.toastShort("解析异常");
            return null;
        }
    }

    /**
     * 回复：data 为规则页面的地址
     */
    private static class RuleResponse extends BaseResponse {
        /**
         * Gson fills this from the reply's "data" field, matched by field name.
         */
        String data;
    }
}
