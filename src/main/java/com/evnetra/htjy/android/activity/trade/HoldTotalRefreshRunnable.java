/*
 * Runnable that reloads the summary rows through the activity held by the given refresh task.
 */
package com.evnetra.htjy.android.activity.trade;

class HoldTotalRefreshRunnable implements Runnable {
	final HoldTotalRefreshTask task;

	HoldTotalRefreshRunnable(HoldTotalRefreshTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.activity.loadRows();
	}
}
