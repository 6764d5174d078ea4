/*
 * Click handler that closes its BankFundInfo activity by calling finish, whatever view was
 * clicked.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;

class FundInfoCloseListener implements View.OnClickListener {
	final BankFundInfo activity;
	FundInfoCloseListener(BankFundInfo paramBankFundInfo) {
		activity = paramBankFundInfo;
	}

	@Override
	public void onClick(View view) {
		this.activity.finish();
	}
}
