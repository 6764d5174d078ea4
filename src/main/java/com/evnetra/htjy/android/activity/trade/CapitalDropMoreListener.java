package com.evnetra.htjy.android.activity.trade;

import android.view.View;

/**
 * The "more" footer: asks for the next page of 20.
 */
class CapitalDropMoreListener implements View.OnClickListener {

	final CapitalDrop owner;

	CapitalDropMoreListener(CapitalDrop owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.queryData();
	}
}
