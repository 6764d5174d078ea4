package com.evnetra.htjy.android.activity.trade;

import android.view.View;

/**
 * Picks published notices; the expiry range is hidden.
 */
class YesClickListener implements View.OnClickListener {
	final PublicInfo info;

	YesClickListener(PublicInfo info) {
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		info.isPublic = true;
		info.loseLayout.setVisibility(View.GONE);
	}
}
