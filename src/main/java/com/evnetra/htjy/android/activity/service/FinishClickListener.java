/*
 * Click handler that calls finish on the AboutActivity passed to its constructor.
 */
package com.evnetra.htjy.android.activity.service;

import android.view.View;

class FinishClickListener implements android.view.View.OnClickListener {
	final AboutActivity activity;

	FinishClickListener(AboutActivity aboutActivity) {
		this.activity = aboutActivity;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}
}
