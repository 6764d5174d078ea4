/*
 * Hands message 0's result map to MessageVerify.handleResult on this handler's thread and ignores
 * every other message code.
 */
package com.evnetra.htjy.android.activity.trade;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

class MessageVerifyHandler extends Handler {

	final MessageVerify verify;

	MessageVerifyHandler(MessageVerify verify) {
		this.verify = verify;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// Senders must put a HashMap<String, Object> in obj, or this cast fails.
			verify.handleResult((HashMap<String, Object>) msg.obj);
			break;
		default:
			break;
		}
	}
}
