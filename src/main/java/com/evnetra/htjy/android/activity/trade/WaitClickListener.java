package com.evnetra.htjy.android.activity.trade;

import android.content.DialogInterface;

/**
 * "等一会儿": closes the dialog and keeps waiting for the result on this screen.
 */
class WaitClickListener implements DialogInterface.OnClickListener {

	final VerifySubmitClickListener owner;

	WaitClickListener(VerifySubmitClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
