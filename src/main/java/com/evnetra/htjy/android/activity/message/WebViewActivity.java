/*
 * Shows a page in a WebView under a title bar. The title and URL come from the launching intent's
 * extras "WebViewActivity.KEY_TITLE" and "WebViewActivity.KEY_URL", and the back button finishes
 * the activity.
 */
package com.evnetra.htjy.android.activity.message;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.evnetra.htjy.android.ResourceLookup;

/**
 * The lint suppression goes with the setJavaScriptEnabled call in setupWebView.
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends BaseMessageActivity implements View.OnClickListener {    
    WebView webView;
    TextView titleView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceLookup.getLayoutId("webview_activity"));
        
        webView = (WebView) findViewById(ResourceLookup.getViewId("webview"));
        titleView = (TextView) findViewById(ResourceLookup.getViewId("tv_title"));
        
        findViewById(ResourceLookup.getViewId("btn_back")).setOnClickListener(this);
        
        // The settings are applied before loadUrl, so the first load already uses the client,
        // JavaScript and no-cache mode.
        setupWebView();
        
        String title = getIntent().getStringExtra("WebViewActivity.KEY_TITLE");
        String url = getIntent().getStringExtra("WebViewActivity.KEY_URL");
        
        titleView.setText(title);
        webView.loadUrl(url);
    }
    
    private void setupWebView() {
        webView.setWebViewClient(new BrowserWebViewClient(this));
        webView.getSettings().setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes each load fetch from the network instead of the WebView cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == ResourceLookup.getViewId("btn_back")){
            finish();
        } 
    }
}
