/*
 * Closes the activity that hosts the captcha login fragment when its cancel button is pressed.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	
	final LoginCodeFragment owner;
	CancelClickListener(LoginCodeFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.getActivity().finish();
	}
}
