/*
 * Sends a stop order for the fragment's stuffCode and chosen hold in the background, then reports
 * the outcome on the UI thread. onPreExecute shows the progress dialog and captures the two price
 * fields, and doInBackground builds and parses the request. showResult dismisses the dialog, then
 * either finishes the activity or toasts the server message. The Boolean passed through the
 * AsyncTask is always false; the outcome is read from resultMap instead.
 */
package com.evnetra.htjy.android.activity.trade;

import android.os.AsyncTask;
import android.widget.Toast;

import java.util.HashMap;

import org.w3c.dom.Element;

import com.evnetra.htjy.android.util.CommonUtils;

/**
 * 指定价格交易型异步处理
 *
 */
class AppointPriceOrderTask extends AsyncTask<Void, Void, Boolean> {
	/** 交易处理片段引用 */
	final DropActivityAppointPriceFragment appointFragment;
	/** 返回结果 */
	HashMap<String, Object> resultMap = new HashMap<String, Object>();
	/** 止损价格 */
	String stopLossPrice = null;
	/** 止盈价格 */
	String stopProfitPrice = null;


	AppointPriceOrderTask(DropActivityAppointPriceFragment frag) {
		appointFragment = frag;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		appointFragment.dialog = CommonUtils.showProgressDialog(appointFragment.context, "");

		// An empty field is sent as "0", so a request with only one side set still carries both
		// prices.
		if (appointFragment.stopEarnEdit.getText().toString().length() <= 0) {
			stopProfitPrice = "0";
		} else {
			stopProfitPrice = appointFragment.stopEarnEdit.getText().toString();
		}
		if (appointFragment.stopLoseEdit.getText().toString().length() <= 0) {
			stopLossPrice = "0";
		} else {
			stopLossPrice = appointFragment.stopLoseEdit.getText().toString();
		}

	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// The hold id is read from holdIdView here, on the background thread, unlike the prices
		// captured in onPreExecute.
		Element orderRequest = appointFragment.quoteLoader.stopOrderRequest(appointFragment.stuffCode, appointFragment.holdIdView.getText().toString(), appointFragment.isBuy, stopLossPrice,
				stopProfitPrice);
		resultMap = appointFragment.quoteLoader.parseResult(orderRequest);
		// parseResult must store a Boolean under "result", since the cast unboxes it directly. On
		// success the activity refreshes the fragment before onPostExecute runs.
		if ((Boolean) resultMap.get("result")) {
			((DropActivity) appointFragment.getActivity()).refreshFragment(appointFragment, appointFragment.quoteLoader);
		}
		return false;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		showResult(result);
	}

	protected void showResult(Boolean showResult) {
		super.onPostExecute(showResult);
		if (appointFragment.dialog != null && appointFragment.dialog.isShowing()) {
			appointFragment.dialog.dismiss();
		}
		if ((Boolean) resultMap.get("result")) {// 交易成功
			CommonUtils.showToast(appointFragment.context, "\u4ea4\u6613\u6210\u529f", Toast.LENGTH_SHORT);
			// Result code 59 is set for the caller before the activity finishes.
			appointFragment.getActivity().setResult(59);
			appointFragment.getActivity().finish();
		} else {
			CommonUtils.showToast(appointFragment.context, (String) resultMap.get("message"), Toast.LENGTH_SHORT);
		}
	}
}
