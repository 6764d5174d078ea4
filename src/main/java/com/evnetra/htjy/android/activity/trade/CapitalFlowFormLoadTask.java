package com.evnetra.htjy.android.activity.trade;

import android.os.AsyncTask;
import android.widget.Toast;

import com.evnetra.htjy.android.account.ReportQuery;
import com.evnetra.htjy.android.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fetches the next page of funds flow off the main thread, then hands it to the screen or shows the
 * server message as a toast.
 */
class CapitalFlowFormLoadTask extends AsyncTask<Void, Void, Boolean> {
	final CapitalFlowForm holder;
	HashMap<String, Object> result = new HashMap<String, Object>();

	CapitalFlowFormLoadTask(CapitalFlowForm holder) {
		this.holder = holder;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		holder.dialog = CommonUtils.showProgressDialog(holder.context, "");
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		ReportQuery reportQuery = new ReportQuery(holder.context);
		// pages hold 20 records; ask for the first record of the next page
		result = reportQuery.parseCapitalFlowList(reportQuery.buildCapitalFlowRequest(holder.startTime,
				holder.endTime, String.valueOf((holder.total + 1) * 20 + 1)));
		return false;
	}

	@Override
	protected void onPostExecute(Boolean ok) {
		if (holder.dialog != null && holder.dialog.isShowing()) {
			holder.dialog.dismiss();
		}
		if ((Boolean) result.get("result")) {
			holder.total++;
			holder.loadPage((Integer) result.get("resourcetotal"),
					(String[]) result.get("resourcetitle"),
					(ArrayList<ArrayList<String>>) result.get("resourcecontent"));
		} else {
			CommonUtils.showToast(holder.context, (String) result.get("message"),
					Toast.LENGTH_SHORT);
		}
	}
}
