/*
 * Negative-button listener for the take-profit confirm dialog; it only cancels the dialog, leaving
 * the order untouched and sending nothing.
 */
package com.evnetra.htjy.android.activity.trade;

import android.content.DialogInterface;

class TakeProfitDialogCancelListener implements DialogInterface.OnClickListener {

	final TakeProfitCancelClick parent;

	TakeProfitDialogCancelListener(TakeProfitCancelClick parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
