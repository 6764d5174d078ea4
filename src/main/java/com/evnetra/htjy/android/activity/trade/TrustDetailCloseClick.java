/*
 * Click listener that finishes the QueryTrustDe results screen without setting any result.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;

class TrustDetailCloseClick implements View.OnClickListener {
	final QueryTrustDe activity;

	TrustDetailCloseClick(QueryTrustDe activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
