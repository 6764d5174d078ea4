/*
 * Tap handler on the More screen that starts CurrentState from the held context, leaving More open
 * beneath it.
 */
package com.evnetra.htjy.android.activity.trade;

import android.content.Intent;
import android.view.View;

class CurrentStateClickListener implements View.OnClickListener {
	final More more;

	CurrentStateClickListener(More more) {
		this.more = more;
	}

	@Override
	public void onClick(View v) {
		more.startActivity(new Intent(more.context, CurrentState.class));
	}
}
