/*
 * Timer task that reloads the hold detail on each tick by calling detail.loadDetail on the timer's
 * thread.
 */
package com.evnetra.htjy.android.activity.trade;

import java.util.TimerTask;

class QueryHoldDetailDeRefreshTimer extends TimerTask {
	final QueryHoldDetailDe detail;
	QueryHoldDetailDeRefreshTimer(QueryHoldDetailDe detail) {
		this.detail = detail;
	}
	public void run() {
		detail.loadDetail();
	}
}
