/*
 * Sends the cancel request for the entrust selected on QueryETrustDe and reports the outcome. The
 * progress dialog goes into detail.dialog before the background call and is dismissed in
 * showResult. On success a toast is shown and detail.finishWithIndex is called; otherwise the
 * server's message is shown.
 */
package com.evnetra.htjy.android.activity.trade;

import android.os.AsyncTask;
import android.widget.Toast;

import com.evnetra.htjy.android.account.TradeApi;
import com.evnetra.htjy.android.util.CommonUtils;

import java.util.HashMap;

import org.w3c.dom.Element;

class QueryETrustCancelTask extends AsyncTask<Void, Void, Boolean>{
	HashMap<String, Object> result = new HashMap<String, Object>();
	final QueryETrustDe detail;
	
	QueryETrustCancelTask(QueryETrustDe detail) {
		this.detail = detail;
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		detail.dialog = CommonUtils.showProgressDialog(detail.context, "");
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		TradeApi service = new TradeApi(detail.context);
		// The first field of the row at detail.index is sent as the identifier of the order to
		// cancel.
		Element element = service.cancelOrderRequest(detail.details.get(detail.index).get(0));
		result = service.parseOptionalResult(element);
		return false;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		showResult(result);
	}
	
	protected void showResult(Boolean result) {
		super.onPostExecute(result);
		if (detail.dialog != null && detail.dialog.isShowing()) {
			detail.dialog.dismiss();
		}
		if ((Boolean)this.result.get("result")) {
			Toast.makeText(detail.context, "操作成功", Toast.LENGTH_SHORT).show();
			detail.finishWithIndex();
		} else {
			CommonUtils.showToast(detail.context, (String)this.result.get("message"), Toast.LENGTH_SHORT);
		}
	}
}
