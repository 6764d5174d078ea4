/*
 * Loads the next page of hold records in the background and hands it to the owning CapitalHold
 * screen. A progress dialog is shown first, the request is built and parsed off the main thread
 * into the result map, and afterwards the dialog is dismissed and the map decides between loading
 * the page and showing the error message. The holder's total counter tracks how many pages have
 * been requested.
 */
package com.evnetra.htjy.android.activity.trade;

import android.os.AsyncTask;
import android.widget.Toast;

import com.evnetra.htjy.android.account.ReportQuery;
import com.evnetra.htjy.android.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Element;

class CapitalHoldLoadTask extends AsyncTask<Void, Void, Boolean> {
	final CapitalHold holder;
	/**
	 * Written by requestPage on the background thread and read by showResult on the main thread;
	 * keys used are result, resourcetotal, resourcetitle, resourcecontent and message.
	 */
	HashMap<String, Object> result = new HashMap<String, Object>();

	CapitalHoldLoadTask(CapitalHold holder) {
		this.holder = holder;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		holder.dialog = CommonUtils.showProgressDialog(holder.context, "");
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return requestPage(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		showResult(result);
	}

	protected Boolean requestPage(Void... params) {
		ReportQuery reportQuery = new ReportQuery(holder.context);
		// Incremented before the request is built: with total at 1 it becomes 2 and the start
		// record is 2 * 20 + 1 = 41.
		holder.total++;
		// pages hold 20 records; ask for the first record of the next page
		Element request = reportQuery.buildHoldRequest(holder.startTime,
				holder.endTime, String.valueOf(holder.total * 20 + 1));
		result = reportQuery.parseHoldList(request);
		return false;
	}

	protected void showResult(Boolean result) {
		if (holder.dialog != null && holder.dialog.isShowing()) {
			holder.dialog.dismiss();
		}
		// The outcome is taken from the result map, not from the Boolean passed in.
		if ((Boolean) this.result.get("result")) {
			holder.loadPage((Integer) this.result.get("resourcetotal"),
					(String[]) this.result.get("resourcetitle"),
					(ArrayList<ArrayList<String>>) this.result
							.get("resourcecontent"));
		} else {
			// Undoes the earlier increment, so the next attempt asks for the same page again.
			holder.total--;
			CommonUtils.showToast(holder.context,
					(String) this.result.get("message"),
					Toast.LENGTH_SHORT);
		}
	}

}
