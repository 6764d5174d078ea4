/*
 * Reloads the captcha when the captcha image is tapped, which also clears the typed code.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;

class RefreshCodeClickListener implements View.OnClickListener {
	
	final LoginCodeFragment owner;
	RefreshCodeClickListener(LoginCodeFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.refreshCode();
	}
}
