/*
 * Completes a captcha login on the fragment's thread. On success it saves and loads the account as
 * the auto-login one and sets the app config. It then either forces a password change or marks the
 * app ready, refreshes commodities, starts the login service, broadcasts "changeaccount" and
 * closes the host with result 1. On failure it reloads the captcha and shows the server's message.
 */
package com.evnetra.htjy.android.activity.trade;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evnetra.htjy.android.account.TradeApi;
import com.evnetra.htjy.android.db.AccountDao;
import com.evnetra.htjy.android.entity.TradeAccount;
import com.evnetra.htjy.android.flavor.resolver.FlavorServiceResolver;
import com.evnetra.htjy.android.util.CommonUtils;

import java.util.HashMap;

class LoginResultHandler extends Handler {
	
	final LoginCodeFragment owner;
	
	LoginResultHandler(LoginCodeFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 4:
			
			@SuppressWarnings("unchecked")
			HashMap<String, Object> data = (HashMap<String, Object>) msg.obj;
			
			if (data != null && (Boolean) data.get("result")) {
				
				// The account is saved and then set as the auto-login one before it is read back.
				// getAutoLoginAccount below looks it up by platform and environment alone.
				new AccountDao(owner.context).saveAutoLogin(String.valueOf(owner.platformNumber), String.valueOf(owner.envirNumber), owner.userId);
				new AccountDao(owner.context).setAutoLoginAccount(String.valueOf(owner.platformNumber), String.valueOf(owner.envirNumber), owner.userId);
				
				TradeAccount account = new AccountDao(owner.context).getAutoLoginAccount(String.valueOf(owner.platformNumber), String.valueOf(owner.envirNumber));

				owner.app.setConfig(account);
				
				if (data != null) {
					// A forced password change opens ChangePassword with request 20. The break
					// skips setReady, the service start and the broadcast.
					if (data.get("forcechangepw") != null && (Boolean) data.get("forcechangepw")) {
						Intent intent = new Intent(owner.context, ChangePassword.class);
						owner.startActivityForResult(intent, 20);
						break;
					}
					Toast.makeText(owner.context, "最后一次登录来源：\n" + data.get("module") + "\n上次登录ip：\n" + data.get("ip") + "\n上次登录时间：\n" + data.get("time"), Toast.LENGTH_LONG).show();
					
					owner.app.setReady(true);
					new TradeApi(owner.context).updateCommodityList(true);
					Class<?> cls = FlavorServiceResolver.getLoginService(owner.context);
					Intent serviceIntent = new Intent(owner.context, cls);
					owner.context.startService(serviceIntent);
					Intent intent = new Intent();
					intent.setAction("changeaccount");
					// setPackage keeps the broadcast inside this app's own package.
					intent.setPackage(owner.context.getPackageName());
					owner.context.sendBroadcast(intent);
					owner.getActivity().setResult(1);
					owner.getActivity().finish();
				}
			} else {
				// A null map means no response was parsed. The captcha is left as is and a generic
				// failure alert is shown.
				if (data == null) {
					CommonUtils.showAlertDialog(owner.context, "登录失败");
					break;
				}
				// A refused login reloads the captcha and clears the typed code before the
				// server's message is shown.
				owner.refreshCode();
				String msgText = (String) data.get("message");
				CommonUtils.showAlertDialog(owner.context, msgText);
			}
			break;
			
		}
	}
}
