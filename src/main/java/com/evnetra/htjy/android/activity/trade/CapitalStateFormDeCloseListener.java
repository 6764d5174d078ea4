/*
 * Closes the bound CapitalStateFormDe activity by calling finish each time its view is clicked.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;

class CapitalStateFormDeCloseListener implements View.OnClickListener {

	final CapitalStateFormDe activity;

	CapitalStateFormDeCloseListener(CapitalStateFormDe activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
