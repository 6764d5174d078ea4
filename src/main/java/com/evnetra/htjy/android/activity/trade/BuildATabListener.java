/*
 * One-line click delegate: a tap asks the held BuildActivity to show its A build fragment, and the
 * activity does the fragment work.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;

/**
 * Selects the appointed-price tab of BuildActivity.
 */
class BuildATabListener implements View.OnClickListener {

	final BuildActivity holder;

	BuildATabListener(BuildActivity holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		holder.showABuildFragment();
	}
}
