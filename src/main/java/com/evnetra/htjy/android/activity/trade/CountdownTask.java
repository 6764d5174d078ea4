package com.evnetra.htjy.android.activity.trade;

import java.util.TimerTask;

/**
 * Timer ticks arrive off the UI thread, so each tick posts CountdownRunnable there.
 */
class CountdownTask extends TimerTask {

	final GetCodeClickListener owner;

	CountdownTask(GetCodeClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.owner.runOnUiThread(new CountdownRunnable(this));
	}
}
