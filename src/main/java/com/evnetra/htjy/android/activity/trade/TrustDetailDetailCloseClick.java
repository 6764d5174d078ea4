/*
 * Click listener that finishes QueryTrustDeDe, closing that screen without setting a result.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;

class TrustDetailDetailCloseClick implements View.OnClickListener {
	final QueryTrustDeDe activity;

	TrustDetailDetailCloseClick(QueryTrustDeDe activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
