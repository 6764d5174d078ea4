/*
 * Negative-button listener for the stop-loss confirm dialog; it only cancels the dialog, so
 * nothing is sent and the screen stays unchanged.
 */
package com.evnetra.htjy.android.activity.trade;

import android.content.DialogInterface;

class StopLossDialogCancelListener implements DialogInterface.OnClickListener {
	final StopLossCancelClick parent;

	StopLossDialogCancelListener(StopLossCancelClick parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
