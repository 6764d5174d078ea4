/*
 * Click listener that closes QueryHoldTotal by finishing it, without setting a result.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;

class HoldTotalCloseClick implements View.OnClickListener {
	final QueryHoldTotal activity;

	HoldTotalCloseClick(QueryHoldTotal activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
