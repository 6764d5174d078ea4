/*
 * Runs one bank balance query off the UI thread. onPreExecute shows a progress dialog, copies the
 * selected bank code and the typed password into queryParams and clears the field. doInBackground
 * sends them through CapitalService and keeps the parsed map in result. onPostExecute closes the
 * dialog and shows either the balance or the error message from that map.
 */
package com.evnetra.htjy.android.activity.trade;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.evnetra.htjy.android.account.CapitalService;
import com.evnetra.htjy.android.util.CommonUtils;

import java.util.HashMap;

/**
 * 查询余额的任务类
 */
class BankBalanceQueryTask extends AsyncTask<Void, Void, Boolean> {
    final BankBalance balance;
	/**
	 * Keys read later are result (a Boolean), resource (the balance text) and message (the error
	 * text).
	 */
	HashMap<String, Object> result = new HashMap<String, Object>();
	String[] queryParams=new String[2];

	BankBalanceQueryTask(BankBalance balance) {
		this.balance = balance;
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		balance.dialog = CommonUtils.showProgressDialog(balance.context, "");
		// 取得银行代码
		queryParams[0]=balance.periodOptions.get(balance.selectedIndex);
		queryParams[1]=balance.amountEdit.getText().toString();
		// The field is cleared only after its text was copied into queryParams, so the request
		// still carries the password.
		balance.amountEdit.setText("");
	}

	@Override
	protected Boolean doInBackground(Void... arg0) {
		return queryInBackground(arg0);

	}

	protected Boolean queryInBackground(Void... arg0) {
		CapitalService capitalservice = new CapitalService(balance.context);
		result = capitalservice.parseBankBalance(capitalservice
				.bankBalanceRequest(queryParams));
		return false;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		showQueryResult(result);

	}

	protected void showQueryResult(Boolean result) {
		super.onPostExecute(result);
		if (balance.dialog != null) {
			if (balance.dialog.isShowing()) {
				balance.dialog.dismiss();
			}
		}

		if ((Boolean) this.result.get("result")) {
			balance.remainLabel.setVisibility(View.VISIBLE);
			balance.remainLabel.setText((String) this.result.get("resource"));
		} else {
			CommonUtils.showToast(balance.context,
					(String) this.result.get("message"), Toast.LENGTH_SHORT);
		}

	}
}
