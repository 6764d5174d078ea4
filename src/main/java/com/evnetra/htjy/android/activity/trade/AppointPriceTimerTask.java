/*
 * Runs on a Timer thread and only posts a message with what 1 to the fragment's refreshHandler.
 * The view update then happens on the handler's looper thread rather than the timer's.
 */
package com.evnetra.htjy.android.activity.trade;

import android.app.Activity;
import android.os.Message;

import java.util.TimerTask;

/**
 * 指定价格任务
 *
 */
class AppointPriceTimerTask extends TimerTask {

	final DropActivityAppointPriceFragment appointFragment;

	AppointPriceTimerTask(DropActivityAppointPriceFragment frag, Activity act) {
		appointFragment = frag;
	}

	@Override
	public void run() {
		Message message = new Message();
		message.what = 1;
		appointFragment.refreshHandler.sendMessage(message);
	}
}
