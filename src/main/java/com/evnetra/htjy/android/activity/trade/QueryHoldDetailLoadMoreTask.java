/*
 * Loads the next 20 hold positions for detail.stuffCode in the background and, on success, calls
 * detail.loadData(173). detail.position counts the extra pages; it is raised before the request
 * and lowered when the server reports failure.
 */
package com.evnetra.htjy.android.activity.trade;

import android.os.AsyncTask;
import android.widget.Toast;

import com.evnetra.htjy.android.util.CommonUtils;

import java.util.HashMap;

import org.w3c.dom.Element;

class QueryHoldDetailLoadMoreTask extends AsyncTask<Void, Void, Boolean>{
	HashMap<String, Object> result = new HashMap<String, Object>();
	final QueryHoldDetail detail;
	
	QueryHoldDetailLoadMoreTask(QueryHoldDetail detail) {
		this.detail = detail;
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		detail.dialog = CommonUtils.showProgressDialog(detail.context, "");
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		detail.position++;
		// Position 1 asks for records from 21, and position 2 from 41.
		int startIndex = detail.position * 20 + 1;
		Element element = detail.dataStore.holdPositionRequest(startIndex, "20", detail.stuffCode);
		result = detail.dataStore.parseHoldPositions(element);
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
			// The total count comes from app.getTitle; zero shows the no-records toast.
			if (Integer.valueOf(detail.app.getTitle()) == 0) {
				Toast.makeText(detail.context, "您没有交易过，我们查不到", Toast.LENGTH_LONG).show();
			} else {
				detail.loadData(173);
			}
		} else {
			// Roll back so the same page is asked for on the next load.
			detail.position--;
			CommonUtils.showToast(detail.context, (String)this.result.get("message"), Toast.LENGTH_SHORT);
		}
	}
}
