/*
 * Dialog button that closes HtAdminActivity; the button argument is not looked at.
 */
package com.evnetra.htjy.android.activity.service;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
	final HtAdminActivity activity;

	ExitClickListener(HtAdminActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
