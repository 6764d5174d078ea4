/*
 * Dialog click listener with an empty body; pressing the button triggers nothing on the held
 * PriceActivity.
 */
package com.evnetra.htjy.android.activity.price;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {

	final PriceActivity activity;

	NoOpClickListener(final PriceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}

}
