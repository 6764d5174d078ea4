/*
 * Timer job that calls autoRefreshTimeLine only while hasRamTimeLine is set, which happens when
 * the first chart page is selected.
 */
package com.evnetra.htjy.android.activity.price;

import java.util.TimerTask;

class PeriodicRefreshTask extends TimerTask {

	final PriceDetailActivity activity;

	PeriodicRefreshTask(final PriceDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.hasRamTimeLine) {
			activity.autoRefreshTimeLine();
		}
	}

}
