/*
 * Click handler that closes its BankOperate activity by calling finish, ignoring which view was
 * clicked.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;

class OperateCloseListener implements View.OnClickListener {
	final BankOperate activity;
	OperateCloseListener(BankOperate paramBankOperate) {
		this.activity = paramBankOperate;
	}

	public void onClick(View paramView) {
		this.activity.finish();
	}
}
