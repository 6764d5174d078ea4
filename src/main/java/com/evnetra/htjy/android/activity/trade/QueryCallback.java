/*
 * Shows a progress dialog and stores it in info.progressDialog. It then runs
 * PublicInfo.queryNotices on a background thread and hands the result to showNotices on the UI
 * thread.
 */
package com.evnetra.htjy.android.activity.trade;

import android.os.AsyncTask;

import com.evnetra.htjy.android.util.CommonUtils;

import java.util.HashMap;

/**
 * Queries the first page of published notices and opens the list.
 */
class QueryCallback extends AsyncTask<Void, Void, Boolean> {
	HashMap<String, Object> result;
	final PublicInfo info;

	QueryCallback(PublicInfo info) {
		this.info = info;
	}

	@Override
	protected void onPreExecute() {
		info.progressDialog = CommonUtils.showProgressDialog(info.context, "");
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		result = info.queryNotices();
		return false;
	}

	@Override
	protected void onPostExecute(Boolean b) {
		info.showNotices(result);
	}
}
