/*
 * Dialog button listener that runs its action on click and does nothing when the action is null,
 * so callers may pass null.
 */
package com.evnetra.htjy.android.util;

import android.content.DialogInterface;

final class SafeRunnableClickListener implements
		DialogInterface.OnClickListener {
	final Runnable action;

	SafeRunnableClickListener(Runnable action) {
		this.action = action;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (action != null)
			action.run();
	}
}
