/*
 * Closes the bound DropActivity by calling finish each time its view is clicked.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;

class DropActivityCloseListener implements View.OnClickListener {

	final DropActivity activity;

	DropActivityCloseListener(DropActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
