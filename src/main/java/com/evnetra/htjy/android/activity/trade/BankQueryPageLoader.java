/*
 * Paged loader for BankQueryDe. The owner's pendingCount is raised before the CapitalService query
 * is built and lowered again when the server reports failure, so a retry asks for the same page.
 * On success, the page and its own in/out counts and money sums go to owner.appendRecords. On
 * failure, the server message is shown as a toast.
 */
package com.evnetra.htjy.android.activity.trade;

import android.os.AsyncTask;
import android.widget.Toast;

import com.evnetra.htjy.android.account.CapitalService;
import com.evnetra.htjy.android.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Loads the next page of 20 transfer records and appends it with its own counts and sums.
 */
class BankQueryPageLoader extends AsyncTask<Void, Void, Boolean> {
	final BankQueryDe owner;
	HashMap<String, Object> result = new HashMap<String, Object>();

	BankQueryPageLoader(BankQueryDe owner) {
		this.owner = owner;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		owner.dialog = CommonUtils.showProgressDialog(owner.context, "");
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		CapitalService service = new CapitalService(owner.context);
		owner.pendingCount++;
		result = service.parseCapitalQuery(service.capitalQueryRequest(new String[] {
				owner.startTime, owner.endTime, String.valueOf(owner.pendingCount * 20 + 1) }));
		return false;
	}

	@Override
	protected void onPostExecute(Boolean ok) {
		if (owner.dialog != null && owner.dialog.isShowing()) {
			owner.dialog.dismiss();
		}
		if ((Boolean) result.get("result")) {
			owner.appendRecords((ArrayList<ArrayList<String>>) result.get("resource"),
					(Integer) result.get("innum"), (Integer) result.get("outnum"),
					(Double) result.get("totalOutMoney"), (Double) result.get("totalInMoney"));
		} else {
			// Undoing the bump keeps the next tap on the page that just failed.
			owner.pendingCount--;
			CommonUtils.showToast(owner.context, (String) result.get("message"), Toast.LENGTH_SHORT);
		}
	}
}
