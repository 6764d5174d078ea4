/*
 * Click listener that closes the order query screen by finishing QueryTrust.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;

class TrustCloseClick implements View.OnClickListener {

	final QueryTrust activity;

	TrustCloseClick(QueryTrust activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
