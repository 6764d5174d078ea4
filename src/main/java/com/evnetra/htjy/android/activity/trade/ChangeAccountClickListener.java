/*
 * Opens Login from the captcha login fragment with request code 6.
 * LoginCodeFragment.onActivityResult matches that code and closes its host when the result is 1.
 */
package com.evnetra.htjy.android.activity.trade;

import android.content.Intent;
import android.view.View;

class ChangeAccountClickListener implements View.OnClickListener {
	
	final LoginCodeFragment owner;
	
	ChangeAccountClickListener(LoginCodeFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.context, Login.class);
		// Started from the fragment, not the activity, so the result is delivered to the
		// fragment's onActivityResult.
		owner.startActivityForResult(intent, 6);
	}
}
