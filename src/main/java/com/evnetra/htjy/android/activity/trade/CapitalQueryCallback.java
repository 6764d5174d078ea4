/*
 * Dispatches on capital.queryType on a worker thread, picking one ReportQuery build/parse pair per
 * report. Every query starts from record 1 over the capital's start and end stamps. The UI thread
 * then either toasts the failure message or opens the matching screen. The screens array must keep
 * the same order as the switch cases, because queryType indexes it directly. The progress dialog
 * is stored on the Capital so onPostExecute can dismiss it.
 */
package com.evnetra.htjy.android.activity.trade;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.evnetra.htjy.android.account.ReportQuery;
import com.evnetra.htjy.android.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Runs the report picked on Capital (0 deals, 1 holdings, 2 closes, 3 funds flow, 4 funds summary,
 * 5 daily interest) for the chosen dates from record 1, then opens its list screen.
 */
class CapitalQueryCallback extends AsyncTask<Void, Void, Boolean> {
	final Capital capital;
	HashMap<String, Object> result = new HashMap<String, Object>();

	CapitalQueryCallback(Capital capital) {
		this.capital = capital;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		capital.dialog = CommonUtils.showProgressDialog(capital.context, "");
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		ReportQuery query = new ReportQuery(capital.context);
		String st = capital.startTimeStamp;
		String et = capital.endTimeStamp;
		switch (capital.queryType) {
		case 0:
			result = query.parseTradeList(query.buildTradeRequest(st, et, "1"));
			break;
		case 1:
			result = query.parseHoldList(query.buildHoldRequest(st, et, "1"));
			break;
		case 2:
			result = query.parseDropList(query.buildDropRequest(st, et, "1"));
			break;
		case 3:
			result = query.parseCapitalFlowList(query.buildCapitalFlowRequest(st, et, "1"));
			break;
		case 4:
			result = query.parseCapitalStateList(query.buildCapitalStateRequest(st, et, "1"));
			break;
		// Every value other than 0 to 4 runs the daily interest query, and the screens lookup
		// later expects that value to be 5.
		default:
			result = query.parseDayInterestList(query.buildDayInterestRequest(st, et, "1"));
		}
		// The return value is unused; the outcome is read from the result field on the UI thread.
		return false;
	}

	@Override
	protected void onPostExecute(Boolean ok) {
		if (capital.dialog != null && capital.dialog.isShowing()) {
			capital.dialog.dismiss();
		}
		if (!(Boolean) result.get("result")) {
			CommonUtils.showToast(capital.context, (String) result.get("message"), Toast.LENGTH_SHORT);
			return;
		}
		Class<?>[] screens = { CapitalDeal.class, CapitalHold.class, CapitalDrop.class,
				CapitalFlowForm.class, CapitalStateForm.class, CapitalInterestForm.class };
		// For example, queryType 2 runs the drop query above and opens CapitalDrop from index 2.
		Intent intent = new Intent(capital.context, screens[capital.queryType]);
		intent.putExtra("starttime", capital.startTimeStamp);
		intent.putExtra("endtime", capital.endTimeStamp);
		// Daily interest results carry one list under dayinterest instead of the total, title and
		// table extras the other reports send.
		if (capital.queryType == 5) {
			intent.putExtra("dayinterest", (ArrayList) result.get("dayinterest"));
		} else {
			intent.putExtra("total", ((Integer) result.get("resourcetotal")).intValue());
			intent.putExtra("FormTitle", (String[]) result.get("resourcetitle"));
			// The screens read the table as element 0 of the "list" extra.
			ArrayList list = new ArrayList();
			list.add(result.get("resourcecontent"));
			intent.putParcelableArrayListExtra("list", list);
		}
		capital.startActivity(intent);
	}
}
