/*
 * Handler that, on any message, copies the detail activity's current labels and values into its
 * adapter; the message itself is ignored.
 */
package com.evnetra.htjy.android.activity.trade;

import android.os.Handler;
import android.os.Message;

class HoldDetailRefreshHandler extends Handler {
	final QueryHoldDetailDe detail;

	HoldDetailRefreshHandler(QueryHoldDetailDe detail) {
		this.detail = detail;
	}

	@Override
	public void handleMessage(Message msg) {
		detail.adapter.setData(detail.labels, detail.values);
	}
}
