/*
 * Handles the retry button of the startup failure dialog: resets the loading text to three dots,
 * then rebuilds and reruns the failed task.
 */
package com.evnetra.htjy.android.startup;

import android.content.DialogInterface;

class RetryDialogListener implements android.content.DialogInterface.OnClickListener {
	final BaseStartupActivity startupActivity;

	RetryDialogListener(BaseStartupActivity startupActivity) {
		this.startupActivity = startupActivity;
	}

	public void onClick(DialogInterface dialog,
			int which) {
		this.startupActivity.loadingText.setText("...");
		this.startupActivity.retryLoading();
	}
}
