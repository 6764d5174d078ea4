/*
 * Negative-button handler of the delete confirmation: it only dismisses the dialog, so the account
 * stays in place.
 */
package com.evnetra.htjy.android.entity;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {

	DialogDismissListener(AccountDeleteClickListener2 o)
	{
		this.owner = o;
	}
	
	final AccountDeleteClickListener2 owner;
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		return;
	}
}
