/*
 * Sends the captcha login request on a worker thread. It then posts the result map to the
 * fragment's handler as message 4.
 */
package com.evnetra.htjy.android.activity.trade;

import com.evnetra.htjy.android.account.AccountApi;

import java.util.HashMap;

class LoginRequestRunnable implements Runnable {
	
	final LoginCodeFragment owner;
	
	LoginRequestRunnable(LoginCodeFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		AccountApi accountApi = new AccountApi(owner.context);
		
		// true marks a captcha login, sent with the typed code and the code from LoadCodeTask. The
		// typed text is read off the view from this worker thread.
		HashMap<String, Object> result = accountApi.doLogin(true, owner.userId, owner.password, owner.codeInput.getText().toString(), owner.verifyCode, owner.envirNumber, owner.platformNumber);

		if (owner.loadingDialog != null && owner.loadingDialog.isShowing()) {
			owner.loadingDialog.dismiss();
		}
		// Message 4 is the only case LoginResultHandler handles. A null result is still posted and
		// treated there as a failure.
		owner.resultHandler.sendMessage(owner.resultHandler.obtainMessage(4, result));
	}
}
