/*
 * Runs the SMS verify-code request off the main thread. It builds the request from the phone
 * field, parses the reply into the fragment's shared result map, closes the progress dialog if it
 * is still showing, and hands off to the fragment's handler with message 0.
 */
package com.evnetra.htjy.android.guide;

import org.w3c.dom.Element;

import com.evnetra.htjy.android.account.AccountApi;

/**
 * 向服务器请求验证码
 *
 */
class VerifyCodeRunnable implements Runnable{

	final ShuGuideFragment fragment;
	
	VerifyCodeRunnable(ShuGuideFragment fragment){
	    this.fragment = fragment;
	}
	
	@Override
	public void run() {
		AccountApi api = new AccountApi(fragment.context);
		Element request = api.buildSmsRequest(fragment.phoneField.getText().toString());
		// The parsed map is stored on the fragment before the message is sent, because
		// ShuGuideHandler reads fragment.result, not msg.obj.
		fragment.result = api.parseSmsResponse(request);
		
		if(fragment.progressDialog != null && fragment.progressDialog.isShowing()){
			fragment.progressDialog.dismiss();
		}
		fragment.handler.sendMessage(fragment.handler.obtainMessage(0, fragment.result));
	}	
}
