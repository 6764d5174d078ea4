/*
 * One-line click delegate: a tap asks the held BuildActivity to show its quick A build fragment,
 * and the activity does the fragment work.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;

/**
 * Selects the quick appointed-price tab of BuildActivity.
 */
class BuildQuickATabListener implements View.OnClickListener {

	final BuildActivity holder;

	BuildQuickATabListener(BuildActivity holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		holder.showABuildQuickFragment();
	}
}
