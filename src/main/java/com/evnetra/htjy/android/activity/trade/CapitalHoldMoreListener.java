package com.evnetra.htjy.android.activity.trade;

import android.view.View;

/**
 * The "more" footer: asks for the next page of 20.
 */
class CapitalHoldMoreListener implements View.OnClickListener {

	final CapitalHold owner;

	CapitalHoldMoreListener(CapitalHold owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.queryData();
	}
}
