/*
 * Loads one more page of deal details for QueryDealDe off the UI thread and passes the rows to
 * detail.showDetails. A progress dialog kept in detail.dialog is shown first and dismissed when
 * the reply arrives. detail.index counts the extra pages loaded so far.
 */
package com.evnetra.htjy.android.activity.trade;

import android.os.AsyncTask;
import android.widget.Toast;

import com.evnetra.htjy.android.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Element;

class QueryDealDeLoadMoreTask extends AsyncTask<Void, Void, Boolean>{
	HashMap<String, Object> result = new HashMap<String, Object>();
	final QueryDealDe detail;
	
	QueryDealDeLoadMoreTask(QueryDealDe detail) {
		this.detail = detail;
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		detail.dialog = CommonUtils.showProgressDialog(detail.context, "");
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		detail.index++;
		// Start record of the page: index 1 after the increment gives 21, and index 2 gives 41.
		String pageNo = String.valueOf(detail.index * 20 + 1);
		// The filter labels are re-read from the launching intent each time, and only slot 1, the
		// start record, is replaced.
		detail.labels = detail.getIntent().getStringArrayExtra("values");
		detail.labels[1] = pageNo;
		Element element = detail.service.dealRequest(detail.labels);
		result = detail.service.parseHoldings(element);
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
			ArrayList<ArrayList<String>> resource = (ArrayList<ArrayList<String>>)this.result.get("resource");
			if (resource != null) {
				if (resource.size() == 0) {
					Toast.makeText(detail.context, "您没有交易过，我们查不到", Toast.LENGTH_LONG).show();
				} else {
					detail.showDetails(resource);
				}
			}
		} else {
			// Undo the increment so the same page is asked for again on the next try.
			detail.index--;
			CommonUtils.showToast(detail.context, (String)this.result.get("message"), Toast.LENGTH_SHORT);;
		}
	}
}
