/*
 * Row click handler for the position summary list, with two modes chosen by fromTradeQuery.
 */
package com.evnetra.htjy.android.activity.trade;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class HoldTotalItemClick implements AdapterView.OnItemClickListener {
	final QueryHoldTotal activity;

	HoldTotalItemClick(QueryHoldTotal activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long arg3) {
		if (activity.fromTradeQuery) {
			Intent intent = new Intent();
			// Coming from the trade query, the clicked row index goes to the detail screen as
			// positionid.
			intent.setClass(activity.context, QueryHoldTotalDe.class);
			intent.putExtra("positionid", position);
			activity.startActivity(intent);
		} else {
			// Otherwise the row goes back to the caller with result code 1 and the screen closes:
			// grid columns 11, 5, 9 and 7 give stuffcode, direction, handaveprice and number, and
			// "多" maps to isbuy false.
			Intent intent = new Intent();
			intent.putExtra("stuffcode", activity.app.getGridRows().get(position).get(11));
			if (activity.app.getGridRows().get(position).get(5).equals("多")) {
				intent.putExtra("isbuy", false);
			} else {
				intent.putExtra("isbuy", true);
			}
			intent.putExtra("handaveprice", activity.app.getGridRows().get(position)
					.get(9));
			intent.putExtra("number", activity.app.getGridRows().get(position).get(7));
			activity.setResult(1, intent);
			activity.finish();
		}
	}
}
