/*
 * Handles a tap on a holding row in QueryHoldDetail. When the screen came from the trade query, it
 * opens QueryHoldDetailDe for that row with request code 55. Otherwise it finds the tapped holding
 * by order number, returns its fields to the caller with result code 1, and finishes.
 */
package com.evnetra.htjy.android.activity.trade;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class QueryHoldDetailItemClickListener implements AdapterView.OnItemClickListener{
	final QueryHoldDetail detail;
	QueryHoldDetailItemClickListener(QueryHoldDetail detail) {
		this.detail = detail;
	}
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (detail.fromTradeQuery) {
			detail.count = position;
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			ArrayList valuesSet = new ArrayList();
			intent.setClass(detail.context, QueryHoldDetailDe.class);
			// All hold records travel wrapped in a one-item list, and "positionid" tells the
			// detail screen which one to show.
			valuesSet.add(detail.holdRecords);
			bundle.putParcelableArrayList("list", valuesSet);
			intent.putExtras(bundle);
			intent.putExtra("positionid", position);
			detail.startActivityForResult(intent, 55);
		} else {
			detail.count = position;
			Intent intent = new Intent();
			List<Map<String, String>> values = new ArrayList<Map<String, String>>();
			// each row occupies 14 items; the order number is the second one
			String orderNum = detail.items.get(position * 14 + 1);
			// Each record is a list of one-entry maps in fixed column order. The last record whose
			// order number matches wins, and the reads below need a match because values starts
			// empty.
			for (List<Map<String, String>> value : detail.holdRecords) {
				if (value.get(0).get("单号").equals(orderNum)) {
					values = value;
				}
			}
			String contractCode = detail.app.getSharedParams().get(values.get(1).get("商品"));
			String stuffOrderNum = values.get(0).get("单号");
			String againstPrice = values.get(6).get("持仓价");
			String holdPrice = values.get(5).get("建仓价");
			String holdCount = values.get(4).get("持仓量");
			// "isbuy" is false for "多" and true for any other value, as in the drop listeners.
			intent.putExtra("isbuy", values.get(2).get("多/空").equals("多") ? false : true);
			intent.putExtra("holdid", stuffOrderNum);
			intent.putExtra("stuffcode", contractCode);
			intent.putExtra("number", holdCount);
			intent.putExtra("buildprice", holdPrice);
			intent.putExtra("handaveprice", againstPrice);
			detail.setResult(1, intent);
			detail.finish();
		}
	}
}
