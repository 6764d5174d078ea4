/*
 * Timer task that calls detail.loadData(-1) on each tick, from the timer's thread.
 */
package com.evnetra.htjy.android.activity.trade;

import java.util.TimerTask;

class QueryHoldDetailRefreshTimer extends TimerTask{
	final QueryHoldDetail detail;
	QueryHoldDetailRefreshTimer(QueryHoldDetail detail) {
		this.detail = detail;
	}
	public void run() {
		detail.loadData(-1);
	}
}
