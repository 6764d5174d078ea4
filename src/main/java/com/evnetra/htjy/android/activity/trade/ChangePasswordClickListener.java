/*
 * Tap handler on the More screen that starts ChangePassword from the held context, leaving More
 * open beneath it.
 */
package com.evnetra.htjy.android.activity.trade;

import android.content.Intent;
import android.view.View;

class ChangePasswordClickListener implements View.OnClickListener {
	final More more;

	ChangePasswordClickListener(More more) {
		this.more = more;
	}

	@Override
	public void onClick(View v) {
		more.startActivity(new Intent(more.context, ChangePassword.class));
	}
}
