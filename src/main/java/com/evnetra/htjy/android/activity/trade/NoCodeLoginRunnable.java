/*
 * Sends the no-captcha login request on a worker thread. It then posts the result map to the
 * fragment's handler as message 4.
 */
package com.evnetra.htjy.android.activity.trade;

import com.evnetra.htjy.android.account.AccountApi;

import java.util.HashMap;

class NoCodeLoginRunnable implements Runnable {
	
	final LoginNoCodeFragment owner;
	NoCodeLoginRunnable(LoginNoCodeFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		AccountApi accountApi = new AccountApi(owner.context);
		
		// false marks a login without captcha, so both code arguments are null.
		HashMap<String, Object> result = accountApi.doLogin(false, owner.username, owner.password, null, null, owner.envirNumber, owner.platformNumber);
		
		// Dismissed before posting, so the dialog is gone whichever branch the handler takes.
		if (owner.loadingDialog != null && owner.loadingDialog.isShowing()) {
			owner.loadingDialog.dismiss();
		}
		owner.resultHandler.sendMessage(owner.resultHandler.obtainMessage(4, result));
	}
}
