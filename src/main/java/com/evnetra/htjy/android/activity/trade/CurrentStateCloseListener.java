/*
 * Closes the bound CurrentState activity by calling finish whenever its view is clicked.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;

class CurrentStateCloseListener implements View.OnClickListener {

	final CurrentState activity;

	CurrentStateCloseListener(CurrentState activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
