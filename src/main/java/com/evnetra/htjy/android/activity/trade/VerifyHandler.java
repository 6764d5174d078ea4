/*
 * Receives verification results on the Handler's thread and passes them to the verify activity. A
 * message with what == 0 must carry a HashMap<String,Object> in obj, which goes to handleResult;
 * other codes are ignored.
 */
package com.evnetra.htjy.android.activity.trade;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

class VerifyHandler extends Handler {
	
	final ShuMessageVerify verify;
	
	VerifyHandler(ShuMessageVerify verify){
		this.verify = verify;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			@SuppressWarnings("unchecked")
			HashMap<String,Object> resultMap = (HashMap<String,Object>) msg.obj;
			verify.handleResult(resultMap);
			break;
		default:
			break;
		}
	};
}
