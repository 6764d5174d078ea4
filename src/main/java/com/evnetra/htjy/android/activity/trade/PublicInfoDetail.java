/*
 * Shows one notice in full. The launching intent's "list" extra holds, as its first element, a
 * string list of company, send time, cancel time, title and body. The first four fill text views,
 * and the body is rendered in a WebView with zoom and overview scaling.
 */
package com.evnetra.htjy.android.activity.trade;

import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.graphics.Color;

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.activity.BaseTradeActivity;

import java.util.ArrayList;

public class PublicInfoDetail extends BaseTradeActivity {
	private TextView titleView;
	private TextView companyView;
	private TextView sendTimeView;
	private TextView cancelTimeView;
	private String contentHtml;
	private ArrayList<String> items;
	private ImageButton backButton;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceLookup.getLayoutId("publicinfodetail"));
		companyView = (TextView) findViewById(ResourceLookup
				.getViewId("tvCompany"));
		sendTimeView = (TextView) findViewById(ResourceLookup
				.getViewId("sendTime"));
		cancelTimeView = (TextView) findViewById(ResourceLookup
				.getViewId("cancleTime"));
		titleView = (TextView) findViewById(ResourceLookup.getViewId("title"));
		backButton = (ImageButton) findViewById(ResourceLookup
				.getViewId("back_public_info_detail"));
		webView = (WebView) findViewById(ResourceLookup
				.getViewId("public_info_detail_web"));
		// A transparent background lets the white body text set below show over the layout's
		// background.
		webView.setBackgroundColor(Color.TRANSPARENT);
		WebSettings webSettings = webView.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportZoom(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		backButton.setOnClickListener(new DetailBackClickListener(this));
		// Element 0 must be a list of at least five strings, or the get calls below throw
		// IndexOutOfBoundsException.
		items = (ArrayList<String>) this.getIntent().getExtras()
				.getParcelableArrayList("list").get(0);
		companyView.setText(items.get(0));
		sendTimeView.setText(items.get(1));
		cancelTimeView.setText(items.get(2));
		Log.i("cancletime", cancelTimeView.toString() + "|" + items.get(2));
		// Newlines become <br> and spaces become &nbsp;, so Html.fromHtml keeps the title's line
		// breaks and repeated spaces.
		titleView.setText(Html.fromHtml(items.get(3).replaceAll("\n", "<br>")
				.replaceAll(" ", "&nbsp;")));
		contentHtml = items.get(4);
		// The body is wrapped in a div that fixes a 50px font size and white colour for all of its
		// content.
		contentHtml = String
				.format("<div style='font-size:50px;color:white'>%s</div>",
						contentHtml);
		// With a null base URL the page loads as about:blank, so relative links and images in the
		// body have no server to resolve against.
		webView.loadDataWithBaseURL(null, contentHtml, "text/html", "utf-8",
				null);
		if (contentHtml != null && !contentHtml.equals("")) {
			Log.i("contentinfo", items.get(4));
		}
	}
}
