/*
 * Closes the balance query screen: a click on the attached view finishes the BankBalance activity
 * given to the constructor.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 关闭查询余额页的监听器
 */
class BankBalanceCloseListener implements OnClickListener
{

	final BankBalance balance;

	BankBalanceCloseListener(BankBalance balance)
	{
		this.balance = balance;
	}

	@Override
	public void onClick(View v)
	{
		balance.finish();
	}
}
