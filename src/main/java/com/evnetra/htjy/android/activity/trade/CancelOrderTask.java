/*
 * Background task that sends a cancel request for one held position's order and updates the detail
 * screen. onPreExecute shows a progress dialog. doInBackground calls TradeApi and stores the
 * parsed response in the result field. showResult then runs on the UI thread: it dismisses the
 * dialog and either clears the cancelled field and marks the screen for refresh, or shows the
 * server message.
 */
package com.evnetra.htjy.android.activity.trade;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.evnetra.htjy.android.account.TradeApi;
import com.evnetra.htjy.android.util.CommonUtils;

import java.util.HashMap;

import org.w3c.dom.Element;

class CancelOrderTask extends AsyncTask<Void, Void, Boolean> {

	private Dialog progressDialog;
	/**
	 * Only "1" and "2" change the screen: "1" clears slot 8 and the second left button, "2" clears
	 * slot 9 and the second right button.
	 */
	final String type;
	/**
	 * Replaced in doInBackground and read in showResult, where it must hold a Boolean "result"
	 * entry or the unboxing throws.
	 */
	HashMap<String, Object> result = new HashMap<String, Object>();
	final QueryHoldDetailDe detail;

	CancelOrderTask(QueryHoldDetailDe detail, String type) {
		this.detail = detail;
		this.type = type;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = CommonUtils.showProgressDialog(detail.context, "");
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		TradeApi tradeApi = new TradeApi(detail.context);
		// The history entry at rowIndex and values[0] identify the position sent with the request.
		Element element = tradeApi.closeWinRequest(detail.app.getHistoryList().get(
				detail.rowIndex), detail.values[0], type);
		result = tradeApi.parseResponse(element);

		// Always false and never read; success comes from the result map instead.
		return false;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		showResult(result);
	}

	protected void showResult(Boolean result) {
		super.onPostExecute(result);
		if (null != progressDialog && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// The trimmed label drops the last character, e.g. a 5-character label gives its first 4,
		// so labels[8] and labels[9] must be non-empty.
		if ((Boolean) this.result.get("result")) {
			Toast.makeText(detail.context, "操作成功", Toast.LENGTH_SHORT).show();
			// 更新成功
			String str = detail.labels[8].substring(0,
					detail.labels[8].length() - 1);
			if (type.equals("1")) {
				detail.disableButton(detail.secondLeftButton);

				detail.updateField(str, "");
				detail.values[8] = "";

			} else if (type.equals("2")) {
				detail.disableButton(detail.secondRightButton);

				str = detail.labels[9].substring(0,
						detail.labels[9].length() - 1);

				detail.updateField(str, "");
				detail.values[9] = "";

			}
			// The activity that started this screen sees refresh_data=true with RESULT_OK when it
			// returns.
			Intent data = new Intent();
			data.putExtra("refresh_data", true);
			detail.setResult(Activity.RESULT_OK, data);

			detail.adapter.notifyDataSetChanged();
		} else {
			CommonUtils.showToast(detail.context, (String) this.result
					.get("message"), Toast.LENGTH_SHORT);
		}
	}

}
