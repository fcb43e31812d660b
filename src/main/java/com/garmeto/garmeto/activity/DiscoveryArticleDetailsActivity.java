/*
 * Opens the "url" intent extra in a WebView. The plain WebViewClient keeps links from the page
 * inside this view instead of handing them to another app.
 */
package com.garmeto.garmeto.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garmeto.garmeto.R;
import com.garmeto.garmeto.base.BaseActivity;

/**
 * 发现文章详情：显示文章地址 url 的网页.
 */
public class DiscoveryArticleDetailsActivity extends BaseActivity {

    private WebView wv_article;

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_discovery_article_details);
    }

    @Override
    public void findViewById() {
        setLeftButton();
        wv_article = findViewById(R.id.wv_article);
    }

    @Override
    public void processLogic() {
        wv_article.setWebViewClient(new WebViewClient());
        wv_article.loadUrl(getIntent().getStringExtra("url"));
    }
}
