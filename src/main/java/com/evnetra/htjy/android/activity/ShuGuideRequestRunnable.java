/*
 * Performs the SMS request for the phone number typed in ShuGuideActivity and hands the parsed
 * reply back through the activity's handler as message 0.
 */
package com.evnetra.htjy.android.activity;

import org.w3c.dom.Element;

import com.evnetra.htjy.android.account.AccountApi;

class ShuGuideRequestRunnable implements Runnable {

	final ShuGuideActivity activity;
	
	ShuGuideRequestRunnable(ShuGuideActivity activity) {
		this.activity = activity;
	}
	
	public void run() {
		AccountApi api = new AccountApi(activity.context);

		// 发送短信请求
		Element document = api.buildSmsRequest(activity.phoneInput.getText()
				.toString());
		// extras is written before the message is posted because ShuGuideHandler reads the reply
		// from this activity field, not from the message.
		activity.extras = api.parseSmsResponse(document);

		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}

		activity.handler.sendMessage(activity.handler.obtainMessage(0, activity.extras));
	}
}
