/*
 * Dismiss callback with an empty body, so closing a dialog that uses it triggers no action on the
 * held PriceActivity.
 */
package com.evnetra.htjy.android.activity.price;

import android.content.DialogInterface;

class EmptyDismissListener implements DialogInterface.OnDismissListener {

	final PriceActivity activity;

	EmptyDismissListener(final PriceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
	}

}
