/*
 * When the view is clicked, closes the screen by calling finish on the Bank passed to the
 * constructor.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;

/**
 * 关闭按钮监听
 *
 */
class BankFinishClickListener implements View.OnClickListener {
	final Bank bank;
	BankFinishClickListener(Bank bank){
		this.bank = bank;
	}
	@Override
	public void onClick(View v) {
		bank.finish();
	}
}
