/*
 * Starts a login from the captcha login fragment when its OK button is pressed.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;

class LoginClickListener implements View.OnClickListener {
	
	final LoginCodeFragment owner;
	
	LoginClickListener(LoginCodeFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.login();
	}
}
