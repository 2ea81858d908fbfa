/*
 * Shows one web page under a title bar with a back button, taking the title and the address from
 * the launching intent's extras. A chrome client drives the progress bar, and back presses walk
 * the page history before the screen closes.
 */
package com.lf.view.tools.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mobi.tool.RTool;

/**
 * 网页界面: 标题取 intent 的 "title", 打开 "showUri" 指定的网页。
 * 返回键先在网页内后退, 不能后退时关闭界面。
 */
public class WebActivity extends Activity {

    private WebView mWebView;
    private ProgressBar mProgressBar;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RTool.layout(this, "base_layout_web"));

        ((TextView) findViewById(RTool.id(this, "base_web_title"))).setText(getIntent().getStringExtra("title"));
        findViewById(RTool.id(this, "base_web_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mProgressBar = (ProgressBar) findViewById(RTool.id(this, "base_web_progress"));
        mWebView = (WebView) findViewById(RTool.id(this, "base_web_webview"));
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps clicked links loading inside this WebView instead of handing
        // them to another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // The bar hides at 100 and shows again when a later load reports less, for example
                // 35 after a link click.
                mProgressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        mWebView.loadUrl(getIntent().getStringExtra("showUri"));
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy, so the WebView is released together with the screen
        // that owns it.
        mWebView.destroy();
        super.onDestroy();
    }
}
