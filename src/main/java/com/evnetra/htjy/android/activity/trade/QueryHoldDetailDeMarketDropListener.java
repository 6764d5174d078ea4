/*
 * Opens DropActivity with action "DETAILDROP_MARKET" for the holding on QueryHoldDetailDe under
 * request code 10, unless the product's buy price is "--". It passes the same fields as the
 * appoint listener except the build price.
 */
package com.evnetra.htjy.android.activity.trade;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import java.util.HashMap;

class QueryHoldDetailDeMarketDropListener implements View.OnClickListener{
	final QueryHoldDetailDe detail;
	QueryHoldDetailDeMarketDropListener(QueryHoldDetailDe detail) {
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
			intent.setAction("DETAILDROP_MARKET");
			intent.putExtra("holdid", detail.values[0]);
			// "isbuy" is false when column 2 equals "多" and true for any other value.
			intent.putExtra("isbuy", detail.values[2].equals("多") ? false : true);
			// Column 1 holds the product name, mapped to its code through the shared params.
			intent.putExtra("stuffcode", detail.app.getSharedParams().get(detail.values[1]));
			intent.putExtra("handaveprice", detail.values[6]);
			intent.putExtra("number", detail.values[4]);
			detail.startActivityForResult(intent, 10);
		}
	}
}
