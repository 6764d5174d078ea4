package com.evnetra.htjy.android.activity.trade;

import android.view.View;

/**
 * Picks expired notices; the expiry range is shown.
 */
class NoClickListener implements View.OnClickListener {
	final PublicInfo info;

	NoClickListener(PublicInfo info) {
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		info.isPublic = false;
		info.loseLayout.setVisibility(View.VISIBLE);
	}
}
