/*
 * First-page query for BankQuery. The worker thread sends the chosen start and end millis with
 * start record 1 through CapitalService. The UI thread then packs the parsed map into extras for
 * BankQueryDe, or toasts the server message when result is false. The dialog is kept on the query
 * so either path can dismiss it.
 */
package com.evnetra.htjy.android.activity.trade;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.evnetra.htjy.android.account.CapitalService;
import com.evnetra.htjy.android.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Queries the first page of transfer records for the chosen range and opens BankQueryDe with them.
 */
class BankQueryTask extends AsyncTask<Void, Void, Boolean> {
	final BankQuery query;
	HashMap<String, Object> result = new HashMap<String, Object>();

	BankQueryTask(BankQuery query) {
		this.query = query;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		query.dialog = CommonUtils.showProgressDialog(query.context, "");
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		CapitalService service = new CapitalService(query.context);
		result = service.parseCapitalQuery(service.capitalQueryRequest(
				new String[] { query.startMillis, query.endMillis, "1" }));
		return false;
	}

	@Override
	protected void onPostExecute(Boolean ok) {
		if (query.dialog != null && query.dialog.isShowing()) {
			query.dialog.dismiss();
		}
		if ((Boolean) result.get("result")) {
			Intent intent = new Intent(query.context, BankQueryDe.class);
			// The record table goes in as the only element of a raw list, so a list of string
			// lists can pass through the Parcelable-typed extra.
			ArrayList list = new ArrayList();
			list.add(result.get("resource"));
			intent.putParcelableArrayListExtra("list", list);
			// The range is passed on so BankQueryDe can repeat the same dates when it asks for
			// later pages.
			intent.putExtra("starttime", query.startMillis);
			intent.putExtra("endtime", query.endMillis);
			// Totals come in two forms: strings as parsed, and typed values. These casts need
			// String, Double and Integer objects under these keys in the map.
			intent.putExtra("totalInAmount", (String) result.get("totalInAmount"));
			intent.putExtra("totalOutAmount", (String) result.get("totalOutAmount"));
			intent.putExtra("totalCount", (String) result.get("totalCount"));
			intent.putExtra("totalInMoney", ((Double) result.get("totalInMoney")).doubleValue());
			intent.putExtra("totalOutMoney", ((Double) result.get("totalOutMoney")).doubleValue());
			intent.putExtra("innum", ((Integer) result.get("innum")).intValue());
			intent.putExtra("outnum", ((Integer) result.get("outnum")).intValue());
			query.startActivity(intent);
		} else {
			CommonUtils.showToast(query.context, (String) result.get("message"), Toast.LENGTH_SHORT);
		}
	}
}
