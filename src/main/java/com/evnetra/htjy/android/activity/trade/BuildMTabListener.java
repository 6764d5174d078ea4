/*
 * One-line click delegate: a tap asks the held BuildActivity to show its M build fragment, and the
 * activity does the fragment work.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;

/**
 * Selects the market tab of BuildActivity.
 */
class BuildMTabListener implements View.OnClickListener {

	final BuildActivity holder;

	BuildMTabListener(BuildActivity holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		holder.showMBuildFragment();
	}
}
