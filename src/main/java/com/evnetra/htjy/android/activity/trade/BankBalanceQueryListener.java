/*
 * Checks the typed password before a balance query: an empty field or a length other than six
 * raises an alert, and only a six-character entry calls BankBalance.startAction.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;
import android.view.View.OnClickListener;

import com.evnetra.htjy.android.util.CommonUtils;

/**
 * 查询余额按钮的监听器
 */
class BankBalanceQueryListener implements OnClickListener
{
	final BankBalance balance;

	BankBalanceQueryListener(BankBalance balance)
	{
		this.balance = balance;
	}

	@Override
	public void onClick(View view)
	{
		String[] temp = { balance.periodOptions.get(balance.selectedIndex),balance.amountEdit.getText().toString()};
		
		if ("".equals(temp[1])){
			CommonUtils.showAlertDialog(balance.context, "请输入密码");
		}else if(temp[1].length()!=6){
			CommonUtils.showAlertDialog(balance.context, "密码长度只能为6位");
		}else{
			balance.startAction();
		}
	}
}
