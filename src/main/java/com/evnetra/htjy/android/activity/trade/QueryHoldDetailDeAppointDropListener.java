/*
 * Opens DropActivity with action "DETAILDROP_APPOINT" for the holding shown on QueryHoldDetailDe,
 * passing fields taken from detail.values, and waits for its result under request code 10. Nothing
 * is opened while the product's buy price in the price map is "--".
 */
package com.evnetra.htjy.android.activity.trade;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.util.HashMap;

class QueryHoldDetailDeAppointDropListener implements View.OnClickListener{
	final QueryHoldDetailDe detail;
	QueryHoldDetailDeAppointDropListener(QueryHoldDetailDe detail) {
		this.detail = detail;
	}
	public void onClick(View v) {
		String productName = detail.app.getHistoryList().get(detail.rowIndex);
		String bidPrice = (String) ((HashMap) detail.app.getPriceMap().get(productName)).get("buy");
		if (bidPrice.equals("--")) {
			Toast.makeText(detail.context, "该商品信息异常,无法进行此操作", Toast.LENGTH_LONG).show();
		} else{
			Intent intent = new Intent();
			intent.setClass(detail.context, DropActivity.class);
			intent.setAction("DETAILDROP_APPOINT");
			// "isbuy" is false when column 2 equals "多" and true for any other value.
			intent.putExtra("isbuy", detail.values[2].equals("多") ? false : true);
			// Column 1 holds the product name, which the shared params map turns into a code.
			intent.putExtra("stuffcode", detail.app.getSharedParams().get(detail.values[1]));
			intent.putExtra("handaveprice", detail.values[6]);
			Log.i("values==============", detail.values.toString());
			intent.putExtra("buildprice", detail.values[5]);
			intent.putExtra("number", detail.values[4]);
			intent.putExtra("holdid", detail.values[0]);
			detail.startActivityForResult(intent, 10);
		}
	}
}
