/*
 * Runs the first deal query for QueryDeal in the background with deal.labels and, when rows come
 * back, opens QueryDealDe with them. A progress dialog stored in deal.dialog is shown before the
 * request and dismissed when the reply arrives. On failure the server's message is shown as a
 * toast; an empty row list shows a toast instead of opening the screen.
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

class QueryDealLoadTask extends AsyncTask<Void, Void, Boolean>{
	HashMap<String, Object> result = new HashMap<String, Object>();
	final QueryDeal deal;
	
	QueryDealLoadTask(QueryDeal deal) {
		this.deal = deal;
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		deal.dialog = CommonUtils.showProgressDialog(deal.context, "");
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		Element element = deal.service.dealRequest(deal.labels);
		result = deal.service.parseHoldings(element);
		return false;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		showResult(result);
	}
	
	protected void showResult(Boolean result) {
		super.onPostExecute(result);
		if (deal.dialog != null && deal.dialog.isShowing()) {
			deal.dialog.dismiss();
		}
		if ((Boolean)this.result.get("result")) {
			ArrayList<HashMap<String, String>> resource = (ArrayList<HashMap<String, String>>)this.result.get("resource");
			if (resource != null) {
				if (resource.size() == 0) {
					Toast.makeText(deal.context, "您没有交易过，我们查不到", Toast.LENGTH_LONG).show();
				} else {
					Intent intent = new Intent(deal.context, QueryDealDe.class);
					Bundle bundle = new Bundle();
					// The row list is wrapped in a one-item list so it can travel as a parcelable
					// array list under "list".
					ArrayList values = new ArrayList();
					values.add(resource);
					bundle.putParcelableArrayList("list", values);
					// The labels go along under "values"; QueryDealDeLoadMoreTask reads them back
					// from the intent to ask for later pages.
					intent.putExtra("values", deal.labels);
					intent.putExtras(bundle);
					deal.startActivity(intent);
				}
			}
		} else {
			CommonUtils.showToast(deal.context, (String)this.result.get("message"), Toast.LENGTH_SHORT);
		}
	}
}
