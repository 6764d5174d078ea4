/*
 * Background task that runs the order query built from QueryTrust's labels and opens the results
 * screen. onPreExecute stores a progress dialog on the activity. doInBackground sends the request
 * through loadingHelper and keeps the parsed map. showResult dismisses the dialog, then either
 * shows a toast for an empty list, opens QueryTrustDe with the records and query values, or shows
 * the server message on failure.
 */
package com.evnetra.htjy.android.activity.trade;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.evnetra.htjy.android.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Element;

class TrustLoadTask extends AsyncTask<Void, Void, Boolean> {

	HashMap<String, Object> result = new HashMap<String, Object>();
	final QueryTrust activity;

	TrustLoadTask(QueryTrust activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.dialog = CommonUtils.showProgressDialog(activity.context, "");
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		Element element = activity.loadingHelper
				.entrustRequest(activity.labels);
		result = activity.loadingHelper.parseEntrusts(element);
		// Never used for the outcome; it is read from the result field instead.
		return false;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		showResult(result);
	}

	protected void showResult(Boolean result) {
		super.onPostExecute(result);
		if (null != activity.dialog && activity.dialog.isShowing()) {
			activity.dialog.dismiss();
		}
		// The parsed map must hold a Boolean "result" entry or the unboxing throws.
		if ((Boolean) this.result.get("result")) {
			// On success with a null resource list, nothing is shown and no screen opens.
			if (((ArrayList<HashMap<String, String>>) this.result.get("resource")) != null) {
				if (((ArrayList<HashMap<String, String>>) this.result
						.get("resource")).size() == 0) {

					Toast.makeText(activity.context, "您没有交易过，我们查不到",
							Toast.LENGTH_LONG).show();
				} else {
					Intent intent = new Intent(activity.context,
							QueryTrustDe.class);
					Bundle bundle = new Bundle();
					// The records list travels as the only element of an outer list under "list";
					// the labels go as "values" and are read back when paging.
					ArrayList list = new ArrayList();
					list.add((ArrayList<HashMap<String, String>>) this.result
							.get("resource"));
					bundle.putParcelableArrayList("list", list);
					intent.putExtra("values", activity.labels);
					intent.putExtras(bundle);
					activity.startActivity(intent);
				}
			}
		} else {
			CommonUtils.showToast(activity.context, (String) this.result
					.get("message"), Toast.LENGTH_SHORT);
		}
	}

}
