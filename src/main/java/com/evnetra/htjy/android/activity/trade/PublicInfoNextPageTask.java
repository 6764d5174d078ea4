/*
 * Pages through notices in steps of 20. pageOffset picks the offset, doInBackground queries with
 * the loader's filters, and loader.offset moves only when the query succeeds. onPostExecute
 * appends the rows or toasts the message. Subclasses override pageOffset and onPostExecute to load
 * the previous page or refresh in place.
 */
package com.evnetra.htjy.android.activity.trade;

import android.os.AsyncTask;
import android.widget.Toast;

import com.evnetra.htjy.android.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Loads the page of 20 notices after the current one and appends it.
 */
class PublicInfoNextPageTask extends AsyncTask<Void, Void, Boolean> {
	HashMap<String, Object> result;
	final PublicInfoLoader loader;

	PublicInfoNextPageTask(PublicInfoLoader loader) {
		this.loader = loader;
	}

	/** Offset of the page to load. */
	int pageOffset() {
		// With offset 40, the next page starts at 60.
		return loader.offset + 20;
	}

	@Override
	protected void onPreExecute() {
		loader.dialog = CommonUtils.showProgressDialog(loader.context, "");
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		int offset = pageOffset();
		// The last argument is one-based: offset 20 asks for records starting at record 21.
		result = PublicInfo.queryNotices(loader.context, new String[] { loader.isVisible ? "1" : "0",
				loader.startTime, loader.endTime, loader.startTimeLose, loader.endTimeLose, loader.title,
				String.valueOf(offset + 1) });
		// Moving the offset only on success keeps a failed load from skipping a page. This write
		// runs on the background thread.
		if ((Boolean) result.get("result"))
			loader.offset = offset;
		return false;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(Boolean b) {
		if (loader.dialog != null && loader.dialog.isShowing())
			loader.dialog.dismiss();
		if ((Boolean) result.get("result")) {
			loader.showRecords((ArrayList<ArrayList<String>>) result.get("resource"));
		} else {
			CommonUtils.showToast(loader.context, (String) result.get("message"), Toast.LENGTH_SHORT);
		}
	}
}
