package com.evnetra.htjy.android.activity.trade;

import android.view.View;

/**
 * Fund info button of Bank: starts the market capital query.
 */
class BankFundInfoClickListener implements View.OnClickListener {
	final Bank bank;

	BankFundInfoClickListener(Bank bank) {
		this.bank = bank;
	}

	@Override
	public void onClick(View v) {
		bank.startAction();
	}
}
