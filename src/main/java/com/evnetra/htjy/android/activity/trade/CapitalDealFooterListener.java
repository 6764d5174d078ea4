package com.evnetra.htjy.android.activity.trade;

import android.view.View;

/**
 * The "more" footer: asks for the next page of 20.
 */
class CapitalDealFooterListener implements View.OnClickListener {

	final CapitalDeal owner;

	CapitalDealFooterListener(CapitalDeal owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.loadData();
	}
}
