/*
 * Finishes the MessageVerify screen it is bound to when its view is tapped.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;

class BackButtonListener implements View.OnClickListener {

	final MessageVerify owner;

	BackButtonListener(MessageVerify owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.finish();
	}
}
