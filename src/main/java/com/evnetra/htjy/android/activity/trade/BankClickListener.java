/*
 * Chooses what a bank button does on the Bank screen. Without a bank account it shows an alert. On
 * first use it asks for a fund password first. Otherwise it opens the bank operation screen.
 */
package com.evnetra.htjy.android.activity.trade;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.evnetra.htjy.android.util.CommonUtils;

class BankClickListener implements View.OnClickListener {
	
	final Bank bank;
	
	BankClickListener(Bank bank) {
		this.bank = bank;
    }
	
	@Override
	public void onClick(View v) {
		// An intent without the "hasbank" extra counts as having a bank, because the default is
		// true.
		if(bank.getIntent().getBooleanExtra("hasbank", true)) {
			
			// While formatFlag is set, the password screen opens first, with a toast explaining
			// why. Both branches return with request code 1.
			if(bank.formatFlag) {
				Intent intent = new Intent(bank.context, BankFirstChangePassword.class);
				bank.startActivityForResult(intent, 1);
				Toast.makeText(bank.context, "请先设置资金密码", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(bank.context, BankOperate.class);
				bank.startActivityForResult(intent, 1);
			}
			
			   
		} else {
			CommonUtils.showAlertDialog(bank.context, "您没有支持此操作的银行账户");
		}
		
	}
}
