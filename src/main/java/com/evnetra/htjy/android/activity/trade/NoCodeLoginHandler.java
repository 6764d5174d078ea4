/*
 * Completes a login without a captcha, on the success path in the same way as LoginResultHandler
 * except that the account is only saved as auto-login. On failure it shows the server's message
 * and closes the host. The result is 4 for rcode "10017" and 3 for "10018", and no result is set
 * for any other code.
 */
package com.evnetra.htjy.android.activity.trade;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evnetra.htjy.android.account.TradeApi;
import com.evnetra.htjy.android.db.AccountDao;
import com.evnetra.htjy.android.entity.PriceRecordStore;
import com.evnetra.htjy.android.entity.TradeAccount;
import com.evnetra.htjy.android.flavor.resolver.FlavorServiceResolver;

import java.util.HashMap;

class NoCodeLoginHandler extends Handler {
	
	final LoginNoCodeFragment owner;
	
	NoCodeLoginHandler(LoginNoCodeFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 4:

			@SuppressWarnings("unchecked")
			HashMap<String, Object> result = (HashMap<String, Object>)msg.obj;
			
			if(result != null && (Boolean) result.get("result")) {

				AccountDao accountDao = new AccountDao(owner.context);
				accountDao.saveAutoLogin(String.valueOf(owner.platformNumber), String.valueOf(owner.envirNumber), owner.username);
				
				// The account is read back by platform and environment after the save, so the
				// config uses the stored record.
				TradeAccount account = new AccountDao(owner.context).getAutoLoginAccount(String.valueOf(owner.platformNumber), String.valueOf(owner.envirNumber));
				owner.app.setConfig(account);
				
				if(result!=null){
					if(result.get("forcechangepw")!= null && (Boolean) result.get("forcechangepw")){
						Intent intent = new Intent(owner.context, ChangePassword.class);
						// The break skips the ready flag, the service and the broadcast until
						// ChangePassword returns.
						owner.startActivityForResult(intent, 20);
						break;
					}
					Toast.makeText(owner.context, "最后一次登录来源：\n" + result.get("module") + "\n上次登录ip：\n" + result.get("ip") + "\n上次登录时间：\n" + result.get("time"), Toast.LENGTH_LONG).show();
					
					owner.app.setReady(true);
					new TradeApi(owner.context).updateCommodityList(true);
					Class<?> cls = FlavorServiceResolver.getLoginService(owner.context);
					Intent serviceIntent = new Intent(owner.context, cls);
					owner.context.startService(serviceIntent);
					Intent intent = new Intent();
					intent.setAction("changeaccount");
					intent.setPackage(owner.context.getPackageName());
					owner.context.sendBroadcast(intent);
					owner.getActivity().setResult(1);
					owner.getActivity().finish();
				}
			} else{
				if(result == null){
					Toast.makeText(owner.context, "服务器返回数据失败", Toast.LENGTH_SHORT).show();
					break;
				}
				Toast.makeText(owner.context, (String) result.get("message"), Toast.LENGTH_SHORT).show();
				
				// rcode is compared as a string, so the map must hold it on every failure that
				// carries a message.
				if (result.get("rcode").equals("10017")) {
					owner.getActivity().setResult(4);
					owner.getActivity().finish();

				} else if(result.get("rcode").equals("10018")){

					PriceRecordStore priceRecordStore;
					// For "10018", every visible account with autoLogin "1" on the same platform
					// and environment gets a price record saved with its user id.
					for (TradeAccount tradeAccount : new AccountDao(owner.context).getVisibleTradeAccounts()) {
						if (tradeAccount.getAutoLogin().equals("1")
								&& tradeAccount.getPlatformNumber() == owner.platformNumber
								&& tradeAccount.getEnvirNumber() == owner.envirNumber) {
							priceRecordStore = new PriceRecordStore(owner.context);
							priceRecordStore.saveRecord(tradeAccount.getPlatformNumber(),
									tradeAccount.getEnvirNumber(), tradeAccount.getUserId());
						}
					}
					
					owner.getActivity().setResult(3);
					owner.getActivity().finish();
				}else{
					owner.getActivity().finish();
				}
			}
			
			break;
		}
	}
}
