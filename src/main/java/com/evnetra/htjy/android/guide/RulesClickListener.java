/*
 * Opens the competition-rules page in WebViewActivity, passing the title and a URL built from the
 * server configuration held in the application state.
 */
package com.evnetra.htjy.android.guide;

import android.content.Intent;
import android.view.View;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.activity.message.WebViewActivity;

/**
 * 点击查看大赛规则的链接
 */
class RulesClickListener implements View.OnClickListener{

	final ShuGuideFragment fragment;
	
	RulesClickListener(ShuGuideFragment fragment){
	    this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		Intent i = new Intent(fragment.context, WebViewActivity.class);
		i.putExtra("WebViewActivity.KEY_TITLE", "大赛规则");
		MyApplication app = (MyApplication) fragment.context.getApplicationContext();
		// The host and path are joined directly with no separator, so the configured values must
		// supply any slash between them.
		i.putExtra("WebViewActivity.KEY_URL", app.getAppState().getServerConfig().getRulesHost() + app.getAppState().getServerConfig().getRulesPath());
		fragment.startActivity(i);
	}

}
