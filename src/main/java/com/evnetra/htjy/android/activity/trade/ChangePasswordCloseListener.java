/*
 * Closes the bound ChangePassword activity by calling finish each time its view is clicked.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;

class ChangePasswordCloseListener implements View.OnClickListener {

	final ChangePassword activity;

	ChangePasswordCloseListener(ChangePassword activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
