/*
 * Starts a trade query from the Query screen and opens the screen for its data. The progress
 * dialog is kept in query.dialog and dismissed in showResult. The total count from app.getTitle
 * decides between the no-records toast and opening QueryHoldDetail, QueryHoldTotal or QueryETrust.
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

/**
 * Runs one of three trade queries off the UI thread and opens the matching screen. The query is
 * picked by query.queryType, 1, 2 or 3; any other value sends no request and leaves the result
 * map empty.
 */
class QueryLoadTask extends AsyncTask<Void, Void, Boolean>{
	HashMap<String, Object> result = new HashMap<String, Object>();
	final Query query;
	
	QueryLoadTask(Query query) {
		this.query = query;
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		query.dialog = CommonUtils.showProgressDialog(query.context, "");
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		Element element = null;
		// query type: 1 hold details, 2 hold totals, 3 entrusts
		if (query.queryType == 1) {
			// Hold details ask for the first page of 20 from record 1, with an empty product code.
			element = query.service.holdPositionRequest(1, "20" , "");
			result = query.service.parseHoldPositions(element);
		} else if (query.queryType == 2) {
			// Hold totals pass 1000 where the detail query passes 20.
			element = query.service.holdQueryRequest(1, "1000");
			result = query.service.parseDailyPosition(element);
		} else if (query.queryType == 3) {
			// Entrusts use a fixed filter whose last field, the start record, is 1;
			// QueryETrustLoadMoreTask changes only that field for later pages.
			String[] fieldValue = new String[] { "", "1", "", "", "1", "1" };
			element = query.service.entrustRequest(fieldValue);
			result = query.service.parseEntrusts(element);
		}
		return false;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		showResult(result);
	}
	
	protected void showResult(Boolean result) {
		super.onPostExecute(result);
		if (query.dialog != null && query.dialog.isShowing()) {
			query.dialog.dismiss();
		}
		// doInBackground replaces the map with the parser's return value; if that was null, the
		// else branch shows a fixed failure toast.
		if (this.result != null) {
			if ((Boolean)this.result.get("result")) {
				if (Integer.valueOf(query.app.getTitle()) == 0) {
					Toast.makeText(query.context, "您没有交易过，我们查不到", Toast.LENGTH_LONG).show();
				} else if (query.queryType == 1) {
					Intent intent = new Intent(query.context, QueryHoldDetail.class);
					intent.putExtra("fromtradequery", true);
					query.startActivity(intent);
				} else if (query.queryType == 2) {
					Intent intent = new Intent(query.context, QueryHoldTotal.class);
					intent.putExtra("fromtradequery", true);
					query.startActivity(intent);
				} else if (query.queryType == 3) {
					ArrayList<HashMap<String, String>> resource = new ArrayList<HashMap<String, String>>();
					resource = (ArrayList<HashMap<String, String>>)this.result.get("resource");
					Intent intent = new Intent(query.context, QueryETrust.class);
					Bundle bundle = new Bundle();
					// Entrust rows are wrapped in a one-item list to travel as a parcelable array
					// list under "list".
					ArrayList values = new ArrayList();
					values.add(resource);
					bundle.putParcelableArrayList("list", values);
					intent.putExtras(bundle);
					query.startActivity(intent);
				}
			} else {
				CommonUtils.showToast(query.context, (String)this.result.get("message"), Toast.LENGTH_SHORT);
			}
		} else {
			CommonUtils.showToast(query.context, "服务器返回数据失败", Toast.LENGTH_SHORT);
		}
	}
}
