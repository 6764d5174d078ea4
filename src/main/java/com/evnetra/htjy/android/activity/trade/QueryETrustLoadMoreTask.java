/*
 * Fetches the next page of entrusts for QueryETrust in the background and passes the rows to
 * trust.showTrusts. trust.loadedPages is raised before the request and lowered again if the server
 * reports failure, so a failed page is asked for again next time. The total count read from
 * app.getTitle decides whether rows are shown or the no-records toast appears.
 */
package com.evnetra.htjy.android.activity.trade;

import android.os.AsyncTask;
import android.widget.Toast;

import com.evnetra.htjy.android.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Element;

class QueryETrustLoadMoreTask extends AsyncTask<Void, Void, Boolean>{
	HashMap<String, Object> result = new HashMap<String, Object>();
	final QueryETrust trust;
	
	QueryETrustLoadMoreTask(QueryETrust trust) {
		this.trust = trust;
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		trust.dialog = CommonUtils.showProgressDialog(trust.context, "");
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		// loadedPages counts the entrust pages loaded so far and is raised before use. For
		// example, 0 becomes 1, giving start index "21".
		trust.loadedPages++;
		String startIndex = String.valueOf(trust.loadedPages * 20 + 1);
		// This is the same fixed filter as the first entrust query in QueryLoadTask; only the last
		// field, the start record, differs.
		String[] fieldValue = new String[] { "", "1", "", "", "1", startIndex };
		Element element = trust.service.entrustRequest(fieldValue);
		result = trust.service.parseEntrusts(element);
		return false;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		showResult(result);
	}
	
	protected void showResult(Boolean result) {
		super.onPostExecute(result);
		if (trust.dialog != null && trust.dialog.isShowing()) {
			trust.dialog.dismiss();
		}
		if ((Boolean)this.result.get("result")) {
			// A total of zero shows the no-records toast instead of the list.
			if (Integer.valueOf(trust.app.getTitle()) == 0) {
				Toast.makeText(trust.context, "您没有交易过，我们查不到", Toast.LENGTH_LONG).show();
			} else {
				ArrayList<ArrayList<String>> resource = (ArrayList<ArrayList<String>>)this.result.get("resource");
				trust.showTrusts(resource);
			}
		} else {
			// Roll back the page count so the failed page is requested again.
			trust.loadedPages--;
			CommonUtils.showToast(trust.context, (String)this.result.get("message"), Toast.LENGTH_SHORT);
		}
	}
}
