/*
 * Loads the next page of capital state records in the background and hands it to the owning
 * CapitalStateForm. A progress dialog opens first, the request is built and parsed off the main
 * thread into the result map, and afterwards the dialog is dismissed. The map then decides between
 * loading the page and toasting its message, and the holder's total counter tracks the pages
 * requested.
 */
package com.evnetra.htjy.android.activity.trade;

import android.os.AsyncTask;
import android.widget.Toast;

import com.evnetra.htjy.android.account.ReportQuery;
import com.evnetra.htjy.android.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Element;

class CapitalStateLoadTask extends AsyncTask<Void, Void, Boolean> {
	final CapitalStateForm holder;
	/**
	 * Filled by requestState in the background and read by showResult on the main thread, using
	 * the keys result, resourcetotal, resourcetitle, resourcecontent and message.
	 */
	HashMap<String, Object> result = new HashMap<String, Object>();

	CapitalStateLoadTask(CapitalStateForm form) {
		holder = form;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		holder.dialog = CommonUtils.showProgressDialog(holder.context, "");
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return requestState(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		showResult(result);
	}

	protected Boolean requestState(Void... params) {
		ReportQuery reportQuery = new ReportQuery(holder.context);
		// Raised before building the request: from 0 it becomes 1, so the start record is 1 * 20 +
		// 1 = 21.
		holder.total++;
		// pages hold 20 records; ask for the first record of the next page
		Element request = reportQuery.buildCapitalStateRequest(
				holder.startTime, holder.endTime,
				String.valueOf(holder.total * 20 + 1));
		result = reportQuery.parseCapitalStateList(request);
		return false;
	}

	protected void showResult(Boolean result) {
		if (holder.dialog != null && holder.dialog.isShowing()) {
			holder.dialog.dismiss();
		}
		// The decision comes from the result map; the Boolean argument is not read.
		if ((Boolean) this.result.get("result")) {
			holder.loadPage((Integer) this.result.get("resourcetotal"),
					(String[]) this.result.get("resourcetitle"),
					(ArrayList<ArrayList<String>>) this.result
							.get("resourcecontent"));
		} else {
			// Rolls back the increment, so the next load requests the same page again.
			holder.total--;
			CommonUtils.showToast(holder.context,
					(String) this.result.get("message"),
					Toast.LENGTH_SHORT);
		}
	}

}
