/*
 * Runs refreshHoldInfo on the quick trade screen when a message with what == 1 arrives; all other
 * messages are ignored.
 */
package com.evnetra.htjy.android.activity.trade;

import android.os.Handler;
import android.os.Message;

class RefreshHandler2 extends Handler {
	
	final QuickBuySaleActivity activity;
	
	RefreshHandler2(QuickBuySaleActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		int what = msg.what;
		if (what == 1) {
			activity.refreshHoldInfo();
		}
	}
}
