package com.evnetra.htjy.android.activity.trade;

import android.view.View;

import com.evnetra.htjy.android.util.CommonUtils;

/**
 * Checks the transfer form, fills transfer.values in crossBankTransferRequest's order (amount,
 * type, date, name, bank, account, password) and starts the transfer.
 */
class TransferSubmitClickListener implements View.OnClickListener {

	final BankOperateTransfer transfer;

	TransferSubmitClickListener(BankOperateTransfer transfer) {
		this.transfer = transfer;
	}

	@Override
	public void onClick(View v) {
		// values is the transfer's own array, written in place, so startAction sees these entries.
		// It needs at least seven slots.
		String[] values = transfer.values;
		values[0] = transfer.moneyEdit.getText().toString();
		values[1] = transfer.selectedText.getText().toString();
		values[2] = transfer.formattedDate;
		values[3] = transfer.nameEdit.getText().toString();
		values[4] = transfer.bankEdit.getText().toString();
		// CardNumberFormatter groups the digits with spaces.
		values[5] = transfer.numberEdit.getText().toString().replace(" ", "");
		values[6] = transfer.passwordEdit.getText().toString();
		// Rejects text that is not a number, and also a zero amount such as "0.00". The checks run
		// in order and only the first failure is shown.
		if (!CommonUtils.isDecimal(values[0]) || Double.valueOf(values[0]) == 0) {
			CommonUtils.showAlertDialog(transfer.context, "请输入正确的数字金额");
		} else if (!CommonUtils.isScaleWithin(values[0], "2")) {
			CommonUtils.showAlertDialog(transfer.context, "金额最多输入两位小数");
		} else if ("".equals(values[3]) || "".equals(values[4]) || "".equals(values[5])) {
			CommonUtils.showAlertDialog(transfer.context, "请填写收款人、收款银行和账号");
		} else if (values[6].length() != 6) {
			CommonUtils.showAlertDialog(transfer.context, "密码长度只能为6位");
		} else {
			// Reached only when every check above has passed.
			transfer.startAction();
		}
	}
}
