/*
 * Timer task that calls the activity's loadDetail directly each time it fires, on the timer's
 * thread rather than the UI thread.
 */
package com.evnetra.htjy.android.activity.trade;

import java.util.TimerTask;

class HoldTotalDetailRefreshTask extends TimerTask {
	final QueryHoldTotalDe activity;

	HoldTotalDetailRefreshTask(QueryHoldTotalDe activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadDetail();
	}
}
