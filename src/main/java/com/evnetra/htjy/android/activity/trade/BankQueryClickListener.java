package com.evnetra.htjy.android.activity.trade;

import android.content.Intent;
import android.view.View;

/**
 * Transfer records button of Bank: opens the date range form.
 */
class BankQueryClickListener implements View.OnClickListener {
	final Bank bank;

	BankQueryClickListener(Bank bank) {
		this.bank = bank;
	}

	@Override
	public void onClick(View v) {
		bank.startActivity(new Intent(bank.context, BankQuery.class));
	}
}
