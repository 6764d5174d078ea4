/*
 * Finishes the LoginList activity when its close button is pressed.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	
	final LoginList loginList;
	CloseClickListener(LoginList loginList) {
		this.loginList = loginList;
	}
	
	@Override
	public void onClick(View v) {
		loginList.finish();
	}
}
