package com.evnetra.htjy.android.startup;

import android.content.DialogInterface;

class RetryDialogListener implements android.content.DialogInterface.OnClickListener {
	final BaseStartupActivity startupActivity;

	RetryDialogListener(BaseStartupActivity startupActivity) {
		this.startupActivity = startupActivity;
	}

	public void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
		this.startupActivity.loadingText.setText("...");
		this.startupActivity.retryLoading();
	}
}
