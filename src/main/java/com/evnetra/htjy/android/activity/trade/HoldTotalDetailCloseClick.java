/*
 * Click listener that finishes the QueryHoldTotalDe screen, closing it without setting a result.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;

class HoldTotalDetailCloseClick implements View.OnClickListener {
	final QueryHoldTotalDe activity;

	HoldTotalDetailCloseClick(QueryHoldTotalDe activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
