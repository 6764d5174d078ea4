/*
 * Runs one notice-content request off the UI thread. onPreExecute shows a progress dialog and
 * stores it on the loader. doInBackground asks NoticeData for the tapped row's content and parses
 * the reply into result. onPostExecute closes the dialog, then either toasts the message or starts
 * PublicInfoDetail. A null reply is still parsed, with null inputs, so result is set in both
 * cases.
 */
package com.evnetra.htjy.android.activity.trade;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.evnetra.htjy.android.account.NoticeData;
import com.evnetra.htjy.android.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Element;

/**
 * Loads the content of a notice row [id, title, type, ...] and opens it in PublicInfoDetail.
 */
class PublicInfoContentTask extends AsyncTask<Void, Void, Boolean> {
	HashMap<String, Object> result;
	final PublicInfoLoader loader;
	final ArrayList<String> row;

	PublicInfoContentTask(PublicInfoLoader loader, ArrayList<String> row) {
		this.loader = loader;
		this.row = row;
	}

	@Override
	protected void onPreExecute() {
		loader.dialog = CommonUtils.showProgressDialog(loader.context, "");
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		NoticeData data = new NoticeData(loader.context);
		// The request arguments are the row's value at index 0, the loader's isVisible flag as "1"
		// or "0", and the row's value at index 2.
		HashMap<String, Object> reply = data.getNoticeContent(new String[] { row.get(0), loader.isVisible ? "1" : "0", row.get(2) });
		// the detail reads [publisher, send, expiry, title, content]: the parser puts its "type" at 3, "title" at 4
		result = reply == null ? data.parseNoticeContent(null, null, null)
				: data.parseNoticeContent((Element) reply.get("ele"), (String) reply.get("PulbicContentDetial"),
						(String) reply.get("publicTitle"));
		return false;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	protected void onPostExecute(Boolean b) {
		if (loader.dialog != null && loader.dialog.isShowing())
			loader.dialog.dismiss();
		// result must hold a Boolean under "result". When it is false, the message is toasted and
		// no detail screen opens.
		if (!(Boolean) result.get("result")) {
			CommonUtils.showToast(loader.context, (String) result.get("message"), Toast.LENGTH_SHORT);
			return;
		}
		// The single resource is wrapped in a list because it is passed under the key "list" with
		// putParcelableArrayList. It must therefore be Parcelable.
		ArrayList list = new ArrayList();
		list.add(result.get("resource"));
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("list", list);
		Intent intent = new Intent(loader.context, PublicInfoDetail.class);
		intent.putExtras(bundle);
		// Started through the loader, which provides startActivity.
		loader.startActivity(intent);
	}
}
