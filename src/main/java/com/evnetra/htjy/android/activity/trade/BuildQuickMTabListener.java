package com.evnetra.htjy.android.activity.trade;

import android.view.View;

/**
 * Selects the quick market tab of BuildActivity.
 */
class BuildQuickMTabListener implements View.OnClickListener {

	final BuildActivity holder;

	BuildQuickMTabListener(BuildActivity holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		holder.showMBuildQuickFragment();
	}
}
