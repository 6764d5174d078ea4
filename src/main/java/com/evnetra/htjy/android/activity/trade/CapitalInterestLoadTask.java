/*
 * Loads the next page of daily interest records in the background and appends it to the
 * CapitalInterestForm list. A progress dialog is shown first, the query helper builds and parses
 * the request off the main thread into the result map, and on completion the dialog is dismissed.
 * On success the new records are appended, the footer is updated and the list is scrolled; on
 * failure the page counter is rolled back and the message is toasted.
 */
package com.evnetra.htjy.android.activity.trade;

import android.os.AsyncTask;
import android.widget.Toast;

import com.evnetra.htjy.android.account.ReportQuery;
import com.evnetra.htjy.android.entity.DayInterest;
import com.evnetra.htjy.android.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Element;

class CapitalInterestLoadTask extends AsyncTask<Void, Void, Boolean> {

	final CapitalInterestForm holder;
	HashMap<String, Object> result = new HashMap<String, Object>();

	CapitalInterestLoadTask(CapitalInterestForm form) {
		holder = form;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		holder.dialog = CommonUtils.showProgressDialog(holder.context, "");
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return requestInterest(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		showResult(result);
	}

	protected Boolean requestInterest(Void... params) {
		// The helper is created once and stored on the form, so later page loads reuse the same
		// instance.
		if (holder.interestHelper == null) {
			holder.interestHelper = new ReportQuery(holder.context);
		}
		// With total at 2 before this step it becomes 3, and the request starts at record 3 * 20 +
		// 1 = 61.
		holder.total++;
		// pages hold 20 records; ask for the first record of the next page
		Element request = holder.interestHelper.buildDayInterestRequest(
				holder.startTime, holder.endTime,
				String.valueOf(holder.total * 20 + 1));
		result = holder.interestHelper.parseDayInterestList(request);
		return false;
	}

	protected void showResult(Boolean result) {
		if (holder.dialog != null && holder.dialog.isShowing()) {
			holder.dialog.dismiss();
		}
		if ((Boolean) this.result.get("result")) {
			ArrayList<DayInterest> interestCountList = (ArrayList<DayInterest>) this.result
					.get("dayinterest");
			// New records are appended to the accumulated list, and the adapter then receives the
			// whole list, not only the new page.
			holder.interests.addAll(interestCountList);
			holder.updateFooter(interestCountList);
			holder.adapter.setEntities(holder.interests);
			// Scrolls to two rows before the first new record: with 20 already loaded and 20
			// added, 40 - 20 - 2 gives row 18.
			holder.listView.setSelection(holder.interests.size()
					- interestCountList.size() - 2);
		} else {
			// Restores the counter, so a retry asks for the page that failed.
			holder.total--;
			CommonUtils.showToast(holder.context,
					(String) this.result.get("message"),
					Toast.LENGTH_SHORT);
		}
	}

}
