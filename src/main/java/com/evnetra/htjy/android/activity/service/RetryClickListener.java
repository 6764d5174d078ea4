/*
 * Retry button of a dialog on HtAdminActivity: calls fetchAdminInfo again; the button argument is
 * not looked at.
 */
package com.evnetra.htjy.android.activity.service;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
	final HtAdminActivity activity;

	RetryClickListener(HtAdminActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.fetchAdminInfo();
	}
}
