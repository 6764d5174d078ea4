/*
 * Background task that loads the next page of order records into QueryTrustDe. doInBackground
 * moves the activity's offset forward and rewrites the start row in the query values. showResult
 * passes the records to showRecords, or takes the offset back when the query fails.
 */
package com.evnetra.htjy.android.activity.trade;

import android.os.AsyncTask;
import android.widget.Toast;

import com.evnetra.htjy.android.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Element;

class TrustPageLoadTask extends AsyncTask<Void, Void, Boolean> {
	HashMap<String, Object> result = new HashMap<String, Object>();
	final QueryTrustDe activity;

	TrustPageLoadTask(QueryTrustDe activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.dialog = CommonUtils.showProgressDialog(activity.context, "");
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// Page size is 20: offset going from 0 to 1 makes values[5] "21", and the next page starts
		// at "41".
		activity.offset++;
		// These are the values TrustLoadTask put in the intent; index 5 holds the start row, first
		// set to "1".
		String[] values = activity.getIntent().getStringArrayExtra("values");
		values[5] = String.valueOf(activity.offset * 20 + 1);
		Element element = activity.loadingHelper.entrustRequest(values);
		result = activity.loadingHelper.parseEntrusts(element);

		return false;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		showResult(result);
	}

	protected void showResult(Boolean result) {
		if (null != activity.dialog && activity.dialog.isShowing()) {
			activity.dialog.dismiss();
		}
		if ((Boolean) this.result.get("result")) {
			if (((ArrayList<HashMap<String, String>>) this.result.get("resource")) != null) {
				if (((ArrayList<HashMap<String, String>>) this.result
						.get("resource")).size() == 0) {

					Toast
							.makeText(activity.context, "您没有交易过，我们查不到",
									Toast.LENGTH_SHORT).show();
				} else {
					activity
							.showRecords((ArrayList<ArrayList<String>>) this.result
									.get("resource"));

				}
			}
		} else {
			// Taking the offset back on failure lets the next try ask for the same page; an empty
			// or null page on success keeps the new offset.
			activity.offset--;

			CommonUtils.showToast(activity.context, (String) this.result
					.get("message"), Toast.LENGTH_SHORT);
		}
	}
}
