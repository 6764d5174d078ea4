/*
 * Handles the positive button of the dialog shown after submitting a verify code. It closes the
 * verify screen with result 103 and its own intent, then sets app.cached back to true.
 */
package com.evnetra.htjy.android.activity.trade;

import android.content.DialogInterface;

import com.evnetra.htjy.android.MyApplication;

class DialogPositiveClickListener implements DialogInterface.OnClickListener {
	final VerifySubmitClickListener owner;
	final MyApplication app;
	DialogPositiveClickListener(VerifySubmitClickListener owner,
			MyApplication app)
	{
		this.owner = owner;
		this.app = app;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.owner.setResult(103,  owner.owner.getIntent());

		owner.owner.finish();
		// VerifySubmitClickListener clears this flag before submitting, so the flag stays false
		// until the user chooses this button.
		app.cached = true;
	}
}
