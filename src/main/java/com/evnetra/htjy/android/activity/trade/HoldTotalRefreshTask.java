/*
 * Timer task that moves each tick onto the UI thread with runOnUiThread, where loadRows then runs.
 */
package com.evnetra.htjy.android.activity.trade;

import java.util.TimerTask;

class HoldTotalRefreshTask extends TimerTask {
	final QueryHoldTotal activity;

	HoldTotalRefreshTask(QueryHoldTotal activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new HoldTotalRefreshRunnable(this));
	}
}
