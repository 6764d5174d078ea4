/*
 * Click handler that opens one of two password-change screens, chosen by the Bank activity's
 * formatFlag.
 */
package com.evnetra.htjy.android.activity.trade;

import android.content.Intent;
import android.view.View;

class BankPasswordClick implements View.OnClickListener {
	final Bank bank;

	BankPasswordClick(Bank bank) {
		this.bank = bank;
	}

	@Override
	public void onClick(View v) {
		if (bank.formatFlag) {
			Intent intent = new Intent(bank.context,
					BankFirstChangePassword.class);
			// With formatFlag set, request code 1 lets Bank receive a result; the other screen is
			// started with no result.
			bank.startActivityForResult(intent, 1);
		} else {
			Intent intent = new Intent(bank.context, BankChangePassword.class);
			bank.startActivity(intent);
		}
	}
}
