package com.evnetra.htjy.android.activity.message;

/**
 * Ends the double-Back window: the next Back press only warns again.
 */
class BackPressResetTask implements Runnable {

	final RankListActivity activity;

	BackPressResetTask(RankListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.backPressCount = 0;
	}
}
