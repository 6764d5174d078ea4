/*
 * Loads the trading account's details in the background while a progress dialog covers the
 * LoginList screen. It then opens AccountInfo on success or shows the server's message on failure.
 * The outcome travels from doInBackground to onPostExecute through the result map, not through the
 * returned Boolean.
 */
package com.evnetra.htjy.android.activity.trade;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.evnetra.htjy.android.account.TradeApi;
import com.evnetra.htjy.android.util.CommonUtils;

import java.util.HashMap;

class AccountInfoTask extends AsyncTask<Void, Void, Boolean> {
	
	final LoginList loginList;
	/**
	 * Replaced by the map that parseAccountInfo returns. Read on the UI thread in onPostExecute
	 * under the keys "result" and "message".
	 */
	HashMap<String, Object> result = new HashMap<String, Object>();
	AccountInfoTask(LoginList loginList) {
		this.loginList = loginList;
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The dialog is kept on loginList so onPostExecute can dismiss it later.
		loginList.dialog = CommonUtils.showProgressDialog(loginList.context, "");
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		
		TradeApi tradeApi = new TradeApi(loginList.context);
		result = tradeApi.parseAccountInfo(tradeApi.accountInfoRequest());
		
		return false;
	}
	
    @Override
	protected void onPostExecute(Boolean bool) {
		super.onPostExecute(bool);
		// The dialog may already be gone if the screen closed it, so it is dismissed only when it
		// still shows.
		if (loginList.dialog != null && loginList.dialog.isShowing()) {
			loginList.dialog.dismiss();
		}
		if ((Boolean) result.get("result")) {
			loginList.context.startActivity(new Intent(loginList.context, AccountInfo.class));
		} else {
			CommonUtils.showToast(loginList.context,(String) result.get("message"), Toast.LENGTH_SHORT);
		}
	}

}
