/*
 * Back button of More: closes that screen by finishing its activity.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;

class MoreBackClickListener implements View.OnClickListener {
	final More more;

	MoreBackClickListener(More more) {
		this.more = more;
	}

	@Override
	public void onClick(View v) {
		more.finish();
	}
}
