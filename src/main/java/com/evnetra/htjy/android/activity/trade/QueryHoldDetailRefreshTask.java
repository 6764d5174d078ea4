/*
 * Re-fetches every hold position loaded so far in one request and rebuilds the list with
 * detail.loadData(1). Unlike the load-more task, it keeps its progress dialog in its own field
 * rather than in detail.dialog.
 */
package com.evnetra.htjy.android.activity.trade;

import android.app.Dialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.evnetra.htjy.android.util.CommonUtils;

import java.util.HashMap;

import org.w3c.dom.Element;

class QueryHoldDetailRefreshTask extends AsyncTask<Void, Void, Boolean>{
	private Dialog dialog;
	HashMap<String, Object> result = new HashMap<String, Object>();
	final QueryHoldDetail detail;
	
	QueryHoldDetailRefreshTask(QueryHoldDetail detail) {
		this.detail = detail;
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog = CommonUtils.showProgressDialog(detail.context, "");
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		// Reloads from record 1 the pages loaded so far, 20 rows each, so a new holding shows too
		// (the shown rows were cleared by the deal receiver).
		Element element = detail.dataStore.holdPositionRequest(1, (detail.position + 1) * 20 + "", detail.stuffCode);
		result = detail.dataStore.parseHoldPositions(element);
		return null;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		showResult(result);
	}
	
	protected void showResult(Boolean result) {
		super.onPostExecute(result);
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if ((Boolean)this.result.get("result")) {
			// Records and rows are cleared only after a successful reply, so on failure this task
			// removes nothing.
			detail.holdRecords.clear();
			detail.rows.clear();
			detail.loadData(1);
		} else {
			CommonUtils.showToast(detail.context, (String)this.result.get("message"), Toast.LENGTH_SHORT);
		}
	}
}
