/*
 * Dialog button listener that runs its action on click; the action must be non-null, because it is
 * run without a check.
 */
package com.evnetra.htjy.android.util;

import android.content.DialogInterface;

final class RunnableClickListener implements DialogInterface.OnClickListener {
	final Runnable action;

	RunnableClickListener(Runnable action) {
		this.action = action;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		action.run();
	}
}
