/*
 * Timer task that forwards each tick as empty message 0 to the screen's handler, moving the
 * refresh off the timer thread.
 */
package com.evnetra.htjy.android.activity.trade;

import java.util.TimerTask;

class CurrentStateRefreshTask extends TimerTask {
	final CurrentState holder;

	CurrentStateRefreshTask(CurrentState holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		holder.handler.sendEmptyMessage(0);
	}
}
