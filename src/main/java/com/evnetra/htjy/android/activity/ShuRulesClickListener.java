/*
 * Opens WebViewActivity titled with the contest-rules heading and pointed at a URL built from the
 * application's server config.
 */
package com.evnetra.htjy.android.activity;

import android.content.Intent;
import android.view.View;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.activity.message.WebViewActivity;

class ShuRulesClickListener implements View.OnClickListener {

	final ShuGuideActivity activity;
	
	ShuRulesClickListener(ShuGuideActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		Intent intent = new Intent(activity.context, WebViewActivity.class);
		intent.putExtra("WebViewActivity.KEY_TITLE", "大赛规则");
		MyApplication ma = (MyApplication) activity.getApplicationContext();
		// The URL is the rules host and rules path joined as-is, so any separating slash must come
		// from the config values themselves.
		intent.putExtra("WebViewActivity.KEY_URL",ma.getAppState().getServerConfig().getRulesHost()+ma.getAppState().getServerConfig().getRulesPath());
		activity.startActivity(intent);
	}
}
