/*
 * Runs a cross-bank transfer as an AsyncTask. The progress dialog is stored on the owning
 * BankOperateTransfer, so onPostExecute can close it. The CapitalService request and parse run on
 * a worker thread, and the UI thread then either clears the password and confirms success, or
 * toasts the server message.
 */
package com.evnetra.htjy.android.activity.trade;

import android.os.AsyncTask;
import android.widget.Toast;

import com.evnetra.htjy.android.account.CapitalService;
import com.evnetra.htjy.android.util.CommonUtils;

import java.util.HashMap;

/**
 * Sends the cross-bank transfer in transfer.values and shows the outcome.
 */
class BankOperateTransferTask extends AsyncTask<Void, Void, Boolean> {

	final BankOperateTransfer transfer;
	HashMap<String, Object> response;

	BankOperateTransferTask(BankOperateTransfer transfer) {
		this.transfer = transfer;
	}

	@Override
	protected void onPreExecute() {
		transfer.dialog = CommonUtils.showProgressDialog(transfer.context, "");
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		CapitalService capitalService = new CapitalService(transfer.context);
		response = capitalService.parseCrossBankTransfer(capitalService.crossBankTransferRequest(transfer.values));
		// The returned Boolean is ignored; the outcome reaches the UI thread through the response
		// field.
		return false;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (transfer.dialog != null && transfer.dialog.isShowing()) {
			transfer.dialog.dismiss();
		}
		// response must hold a Boolean under result for this unboxing.
		if ((Boolean) response.get("result")) {
			transfer.passwordEdit.setText("");
			CommonUtils.showAlertDialog(transfer.context, "转账成功");
		} else {
			CommonUtils.showToast(transfer.context, (String) response.get("message"), Toast.LENGTH_SHORT);
		}
	}
}
