/*
 * Click handler that opens the bank balance screen when bank.hasBankFlag is set, and otherwise
 * shows an alert on bank.context.
 */
package com.evnetra.htjy.android.activity.trade;

import android.content.Intent;
import android.view.View;

import com.evnetra.htjy.android.util.CommonUtils;

class BankClickListener2 implements View.OnClickListener{
	final Bank bank;
	BankClickListener2(Bank bank) {
		this.bank = bank;
	}
	public void onClick(View v) {
		if (bank.hasBankFlag) {
			bank.startActivity(new Intent(bank.context, BankBalance.class));
		} else {
			CommonUtils.showAlertDialog(bank.context, "您没有支持此操作的银行账户");
		}
	}
}
