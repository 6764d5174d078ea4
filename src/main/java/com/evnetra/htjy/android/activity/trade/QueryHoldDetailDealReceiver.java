/*
 * On a "HAVEDEAL" broadcast, empties the loaded hold records and rows and restarts the periodic
 * refresh; any other action is ignored.
 */
package com.evnetra.htjy.android.activity.trade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class QueryHoldDetailDealReceiver extends BroadcastReceiver{
	final QueryHoldDetail detail;
	QueryHoldDetailDealReceiver(QueryHoldDetail detail) {
		this.detail = detail;
	}
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("HAVEDEAL")) {
			detail.holdRecords.clear();
			detail.rows.clear();
			detail.restartRefresh();
		}
	}
}
