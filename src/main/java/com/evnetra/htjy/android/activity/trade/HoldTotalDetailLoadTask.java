/*
 * Background task, started from HoldTotalDetailQueryClick, that fetches position details for one
 * commodity and opens the detail list. onPreExecute stores a progress dialog on the activity.
 * doInBackground sends holdPositionRequest with 1, "1000" and the code mapped from values[0], and
 * keeps the parsed summary. showResult dismisses the dialog, then passes the "RESOURCE" list to
 * openDetailFor, or shows the "message" text.
 */
package com.evnetra.htjy.android.activity.trade;

import android.os.AsyncTask;
import android.widget.Toast;

import com.evnetra.htjy.android.account.TradeApi;
import com.evnetra.htjy.android.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Element;

class HoldTotalDetailLoadTask extends AsyncTask<Void, Void, Boolean> {
	/**
	 * Replaced in doInBackground; showResult needs a Boolean "result" entry here or the unboxing
	 * throws.
	 */
	HashMap<String, Object> result = new HashMap<String, Object>();
	final HoldTotalDetailQueryClick clickListener;

	HoldTotalDetailLoadTask(HoldTotalDetailQueryClick clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		clickListener.activity.dialog = CommonUtils.showProgressDialog(
				clickListener.activity.context, "");
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		TradeApi tradeApi = new TradeApi(clickListener.activity.context);
		String code = clickListener.activity.app.getSharedParams().get(
				clickListener.activity.values[0]);
		Element element = tradeApi.holdPositionRequest(1, "1000", code);
		result = tradeApi.parseHoldPositionsSummary(element);
		// Always false; the outcome is read from the result field, not from this value.
		return false;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		showResult(result);
	}

	protected void showResult(Boolean result) {
		// showResult is the whole onPostExecute body, so the base call happens here before any UI
		// work.
		super.onPostExecute(result);
		if (null != clickListener.activity.dialog
				&& clickListener.activity.dialog.isShowing()) {
			clickListener.activity.dialog.dismiss();
		}
		if ((Boolean) this.result.get("result")) {
			QueryHoldTotalDe.openDetailFor(clickListener.activity,
					(ArrayList) this.result.get("RESOURCE"));
		} else {
			CommonUtils.showToast(clickListener.activity.context,
					(String) this.result.get("message"), Toast.LENGTH_SHORT);
		}
	}
}
