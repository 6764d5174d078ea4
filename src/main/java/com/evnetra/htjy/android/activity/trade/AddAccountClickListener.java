/*
 * Opens the Login screen from the LoginList screen when the add-account button is pressed. It uses
 * request code 2, which is the code the result comes back with.
 */
package com.evnetra.htjy.android.activity.trade;

import android.content.Intent;
import android.view.View;

class AddAccountClickListener implements View.OnClickListener {
	
	final LoginList loginList;
	AddAccountClickListener(LoginList loginList) {
		this.loginList = loginList;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(loginList.context, Login.class);
		loginList.startActivityForResult(intent, 2);
	}
}
