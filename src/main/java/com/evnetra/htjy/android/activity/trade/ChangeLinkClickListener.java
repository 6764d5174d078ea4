package com.evnetra.htjy.android.activity.trade;

import android.content.Intent;
import android.view.View;

/**
 * Opens the saved-account list to switch to another account or environment.
 */
class ChangeLinkClickListener implements View.OnClickListener {
	final More more;

	ChangeLinkClickListener(More more) {
		this.more = more;
	}

	@Override
	public void onClick(View v) {
		more.startActivity(new Intent(more.context, LoginList.class));
	}
}
