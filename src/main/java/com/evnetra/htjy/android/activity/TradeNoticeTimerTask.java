/*
 * Timer task that polls the app's debug flag and, while it is set, posts message 1 to the
 * activity's handler, so the toast and sound run on the handler's thread instead of the timer
 * thread.
 */
package com.evnetra.htjy.android.activity;

import android.os.Message;

import java.util.TimerTask;

class TradeNoticeTimerTask extends TimerTask {

	final BaseTradeActivity activity;

	TradeNoticeTimerTask(BaseTradeActivity baseTradeActivity) {
		activity = baseTradeActivity;

	}

	@Override
	public void run() {
		// 判断是否有异步通知
		if (activity.app.getDebugEnabled()) {
			Message msg = new Message();
			msg.what = 1;
			activity.handler.sendMessage(msg);
		}
	}
}
