/*
 * Delivers results posted to the handler to the DoopenAccount screen on the handler's thread.
 */
package com.evnetra.htjy.android.activity.trade;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

class DoopenAccountHandler extends Handler {

	final DoopenAccount holder;

	DoopenAccountHandler(DoopenAccount holder) {
		this.holder = holder;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		// Only what 0 is handled, with obj cast to a string-keyed map; any other what is ignored.
		switch (msg.what) {
		case 0:
			holder.handleResult((HashMap<String, Object>) msg.obj);
			break;

		default:
			break;
		}
	}
}
