package com.evnetra.htjy.android.activity.trade;

import android.view.View;

/**
 * The "more" footer of BankQueryDe: asks for the next page.
 */
class BankQueryFooterListener implements View.OnClickListener {
	final BankQueryDe owner;

	BankQueryFooterListener(BankQueryDe owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.requestPage();
	}
}
