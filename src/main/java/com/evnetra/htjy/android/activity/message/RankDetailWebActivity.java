/*
 * Shows a web page whose title and URL arrive as intent extras. A back button finishes the
 * activity, and a share button hands the page to MessageSharedActivity. setupWebView runs before
 * loadUrl, so the RankWebViewClient and the JavaScript setting apply to the first page.
 */
package com.evnetra.htjy.android.activity.message;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.evnetra.htjy.android.PriceLog;
import com.evnetra.htjy.android.ResourceLookup;

@SuppressLint("SetJavaScriptEnabled")
public class RankDetailWebActivity extends BaseMessageActivity implements View.OnClickListener {
	public static final String KEY_TITLE = "RankDetailWebActivity.KEY_TITLE";
	public static final String KEY_URL = "RankDetailWebActivity.KEY_URL";
	public static final String KEY_SHARE_TITLE = "RankDetailWebActivity.KEY_SHARE_TITLE";
	public static final String KEY_SHARE_SUMMARY = "RankDetailWebActivity.KEY_SHARE_SUMMARY";

	WebView webView;
	String title;
	String url;
	String shareTitle;
	String shareSummary;
	TextView titleText;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceLookup.getLayoutId("rank_detail_web_activity"));
		
		webView = (WebView)findViewById(ResourceLookup.getViewId("webview"));
		titleText = (TextView)findViewById(ResourceLookup.getViewId("tv_title"));
		findViewById(ResourceLookup.getViewId("btn_back")).setOnClickListener(this);
		findViewById(ResourceLookup.getViewId("btn_share")).setOnClickListener(this);
		
		setupWebView();
		
		// The title goes to the header text, and the URL is logged and then loaded.
		title = getIntent().getStringExtra(KEY_TITLE);
		url = getIntent().getStringExtra(KEY_URL);
		
		PriceLog.info("RankDetailWebActivity...url= " + url);
			
		shareTitle = getIntent().getStringExtra(KEY_SHARE_TITLE);
		shareSummary = getIntent().getStringExtra(KEY_SHARE_SUMMARY);
		
		titleText.setText(title);
		webView.loadUrl(url);
	}
	
	private void setupWebView() {
		RankWebViewClient client = new RankWebViewClient(this);
		webView.setWebViewClient(client);
		webView.getSettings().setJavaScriptEnabled(true);
		// LOAD_NO_CACHE makes the WebView fetch from the network instead of its cache on each
		// load.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() ==  ResourceLookup.getViewId("btn_back")){
			finish();
		}
		if(v.getId() == ResourceLookup.getViewId("btn_share")){
			Intent intent = new Intent(this, MessageSharedActivity.class);
			
			intent.putExtra("MessageSharedActivity.KEY_TITLE", shareTitle);
			// Unlike the share in PersonalPointActivity, no host is prefixed; the URL is passed as
			// received with only "?" appended, so KEY_URL must already be a full address.
			intent.putExtra("MessageSharedActivity.KEY_URL", url + "?");
			intent.putExtra("MessageSharedActivity.KEY_DESCRIPTION", shareSummary);
			intent.putExtra("MessageSharedActivity.KEY_DEFAULTTEXT", shareSummary);
			
			intent.putExtra("MessageSharedActivity.KEY_TITLE", shareTitle);
			intent.putExtra("MessageSharedActivity.KEY_URL",  url + "?");
			intent.putExtra("MessageSharedActivity.KEY_DESCRIPTION", shareSummary);

			PriceLog.info("RankDetailWebActivity...shareTitle = " + shareTitle + ", shareSummary = " + shareSummary);
			startActivity(intent);
			
			overridePendingTransition(ResourceLookup.getAnimId("push_up_in"), ResourceLookup.getAnimId("push_up_inreturn"));
		}
		
	}
	
}
