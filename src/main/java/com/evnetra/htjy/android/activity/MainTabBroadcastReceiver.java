/*
 * Routes app broadcasts to the main tab activity. ENTERHANGQIN and every logout kind switch to the
 * hq tab. LOGOUT and TIMEOUT show an alert, TIMEOUT and LOGOFF also log out through LogoutManager,
 * and LOGOFF shows a short toast. Two further actions show or hide the unread marker on the third
 * tab. Each action has its own if rather than else-if, so every check runs for each intent.
 */
package com.evnetra.htjy.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.account.LogoutManager;
import com.evnetra.htjy.android.util.CommonUtils;

/**
 * 
 * 
 * 广播接收
 * 
 * 
 */
class MainTabBroadcastReceiver extends BroadcastReceiver
{
	final AbstractMainTabActivity activity;
	MainTabBroadcastReceiver(AbstractMainTabActivity mainTabActivity)
	{
		activity = mainTabActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{

		// 行情页面请求数据变动
		if (intent.getAction().equals("ENTERHANGQIN")) {
			activity.getTabHost().setCurrentTabByTag("hq");
		}

		// 注销登录
		if (intent.getAction().equals("LOGOUT")) {
			activity.getTabHost().setCurrentTabByTag("hq");
			CommonUtils.showAlertWithAction(context, "身份验证超时,请重新登录", new LogoutDialogCallback(MainTabBroadcastReceiver.this));
		}
		// 超时注销
		if (intent.getAction().equals("TIMEOUT")) {
			// 调用注销方法
			LogoutManager mLogoutManager = new LogoutManager(context);
			mLogoutManager.logout();
			activity.getTabHost().setCurrentTabByTag("hq");
			
			CommonUtils.showAlertWithAction(context, "您长时间未操作,请重新登录", new TimeoutDialogCallback(MainTabBroadcastReceiver.this));
		}

		// 申请注销
		if (intent.getAction().equals("LOGOFF")) {
			LogoutManager mLogoutManager = new LogoutManager(context);
			mLogoutManager.logout();
			
			Toast.makeText(context, "已退出登录", Toast.LENGTH_SHORT).show();
			activity.getTabHost().setCurrentTabByTag("hq");
		}

		if (intent.getAction().equals(
				"MAINTABACTIVITY.ACTION_REMOVE_RED_DOT")) {
			// Child index 2 is the third tab indicator; hiding its iv_unread view clears the
			// marker, and the next branch shows it again.
			activity.tabHost.getTabWidget().getChildTabViewAt(2).findViewById(
					ResourceLookup.getViewId("iv_unread")).setVisibility(View.GONE);
		}
		if (intent.getAction().equals("MAINTABACTIVITY.ACTION_ADD_RED_DOT")) {
			activity.tabHost.getTabWidget().getChildTabViewAt(2).findViewById(
					ResourceLookup.getViewId("iv_unread")).setVisibility(View.VISIBLE);
		}
	}
}
