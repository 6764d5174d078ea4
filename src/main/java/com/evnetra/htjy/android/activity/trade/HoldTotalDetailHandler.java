/*
 * Handler that ignores the message contents and reloads the summary detail adapter from the
 * activity's labels and values arrays.
 */
package com.evnetra.htjy.android.activity.trade;

import android.os.Handler;
import android.os.Message;

class HoldTotalDetailHandler extends Handler {
	final QueryHoldTotalDe activity;

	HoldTotalDetailHandler(QueryHoldTotalDe activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.adapter.setData(activity.labels, activity.values);
	}
}
