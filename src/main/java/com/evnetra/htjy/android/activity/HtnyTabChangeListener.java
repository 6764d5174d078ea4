/*
 * Guards the trade tab. Selecting tab jy while the application reports not ready switches back to
 * the remembered tab and starts Login for a result, and selecting any other tab records its tag as
 * the one to return to.
 */
package com.evnetra.htjy.android.activity;

import android.content.Intent;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.activity.trade.Login;

/**
 * 
 * 
 * 交易登录（点击交易TAB时）
 */
class HtnyTabChangeListener implements android.widget.TabHost.OnTabChangeListener
{
	final HtnyMainTabActivity activity;
	
	HtnyTabChangeListener(HtnyMainTabActivity mainTabActivity)
	{
		activity = mainTabActivity;
	}

	@Override
	public void onTabChanged(String tabType)
	{
		if ("jy".equals(tabType)){
			MyApplication app = (MyApplication) activity.getApplicationContext();
			Boolean isReady = app.getReady();
			// A null ready flag lets the switch go through; only an explicit false redirects to
			// Login.
			if ((isReady != null) && (!isReady)) {
				activity.getTabHost().setCurrentTabByTag(activity.tabTag);
				// 已经退出登录
				Intent loginIntent = new Intent(activity, Login.class);
				activity.startActivityForResult(loginIntent, 5);
			}
		}else{
			activity.tabTag = tabType;
		}
	}
}
