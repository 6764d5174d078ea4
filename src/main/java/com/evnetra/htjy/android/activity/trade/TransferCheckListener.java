/*
 * When its checkbox becomes checked, opens the BankOperateTransfer screen from the BankOperate
 * activity's context; unchecking does nothing.
 */
package com.evnetra.htjy.android.activity.trade;

import android.content.Intent;
import android.widget.CompoundButton;

class TransferCheckListener implements CompoundButton.OnCheckedChangeListener {
	final BankOperate activity;
	TransferCheckListener(BankOperate paramBankOperate) {
		this.activity = paramBankOperate;
	}

	@Override
	public void onCheckedChanged(CompoundButton paramCompoundButton,
			boolean isChecked) {
		// The box is not reset here, so it stays checked after the screen opens.
		if (isChecked)
		{
			Intent localIntent = new Intent(this.activity.context, BankOperateTransfer.class);
			this.activity.context.startActivity(localIntent);
		}
	}
}
