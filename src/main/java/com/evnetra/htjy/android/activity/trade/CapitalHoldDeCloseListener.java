/*
 * Closes the bound CapitalHoldDe activity by calling finish on each click of its view.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;

class CapitalHoldDeCloseListener implements View.OnClickListener {

	final CapitalHoldDe activity;

	CapitalHoldDeCloseListener(CapitalHoldDe activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
