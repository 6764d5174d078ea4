/*
 * Finishes the held PublicInfoDetail screen when its view is tapped, returning to the screen that
 * launched it.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;

class DetailBackClickListener implements View.OnClickListener {
	final PublicInfoDetail detail;

	DetailBackClickListener(PublicInfoDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onClick(View v) {
		detail.finish();
	}
}
