/*
 * Timer task that sends a message with what=1 to the activity's uiHandler on each tick, so the
 * work runs on that handler's thread.
 */
package com.evnetra.htjy.android.activity.trade;

import android.os.Message;

import java.util.TimerTask;

class QuickBuyTimerTask extends TimerTask{

	final QuickBuySaleActivity activity;

	QuickBuyTimerTask(QuickBuySaleActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		Message message = new Message();
		message.what = 1;
		activity.uiHandler.sendMessage(message);
	}

}
