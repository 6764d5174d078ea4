/*
 * Ends the trading session. It sends a logout request when a user and session exist, stops the
 * heartbeat and auto-refresh services, and marks the application not ready. logoutAndBroadcast
 * then tells the rest of the app through a LOGOUT broadcast.
 */
package com.evnetra.htjy.android.account;

import android.content.Context;
import android.content.Intent;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.service.AutoRefreshService;
import com.evnetra.htjy.android.service.HeartBeatService;

import java.util.HashMap;

/**
 * 注销管理器 - 客户登出并清除所有资源
 * 
 */
public class LogoutManager extends ContextServiceBase {
	Context context;
	MyApplication app;
	
	public LogoutManager(Context context) {
		super(context);
		this.context = context;
		app = (MyApplication) context.getApplicationContext();
	}
	
	/**
	 * 注销并清除所有资源
	 */
	public void logout() {
		HashMap<String, String> ret = new HashMap<String, String>();
		// With no user id or session id there is no server session to end, so only the local
		// teardown runs.
		if (app.getTradeUserId() != null && app.getSessionId() != null) {
			client.send(responseParser.buildRequest(ret, ResourceLookup.getRawId("logout")));
		}
		Intent heartBeat = new Intent(context, HeartBeatService.class);
		context.stopService(heartBeat);
		Intent autoRefresh = new Intent(context, AutoRefreshService.class);
		context.stopService(autoRefresh);
		((MyApplication) context.getApplicationContext()).setReady(false);
	}
	
	public void logoutAndBroadcast() {
		logout();		
		// 发送广播通知其它所有模块
		Intent logoutIntent = new Intent();
		logoutIntent.setAction("LOGOUT");
		// Restricting the intent to this package keeps the LOGOUT broadcast inside this app.
		logoutIntent.setPackage(context.getPackageName());
		context.sendBroadcast(logoutIntent);
	}
	
	
}
