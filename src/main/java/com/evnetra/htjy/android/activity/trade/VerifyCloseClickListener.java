/*
 * Closes the verify screen and replaces the default exit animation with a push-up one.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;

import com.evnetra.htjy.android.ResourceLookup;

class VerifyCloseClickListener implements View.OnClickListener {
	
	final MessageVerify owner;
	
	VerifyCloseClickListener(MessageVerify owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		owner.finish();
		// Called right after finish so the transition applies to this close. An enter animation of
		// 0 means none.
		owner.overridePendingTransition(0, ResourceLookup.getAnimId("push_up_inreturn"));
	}
}
