/*
 * Click handler that starts DropActivity for the summarized position, unless the commodity's quote
 * is unusable.
 */
package com.evnetra.htjy.android.activity.trade;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import java.util.HashMap;

class HoldTotalDetailDropClick implements View.OnClickListener {
	final QueryHoldTotalDe activity;

	HoldTotalDetailDropClick(QueryHoldTotalDe activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		HashMap<String, String> map = activity.app.getPriceMap().get(
				activity.app.getHistoryList().get(activity.rowIndex));
		// A buy quote of "--" means no usable quote, so the action is refused; the quote map for
		// the history entry at rowIndex must exist.
		if (map.get("buy").equals("--")) {
			Toast.makeText(activity.context, "该商品信息异常,无法进行此操作",
					Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent();
			intent.setClass(activity.context, DropActivity.class);
			intent.setAction("HUIZONGDROP");
			// Direction is reversed: values[1] equal to "多" sends isbuy false, and any other value
			// sends true.
			if (activity.values[1].equals("多")) {
				intent.putExtra("isbuy", false);
			} else {
				intent.putExtra("isbuy", true);
			}
			// values[0] is mapped through getSharedParams to the code sent as stuffcode; request
			// code 10 routes the return to the activity.
			intent.putExtra("stuffcode",
					activity.app.getSharedParams().get(activity.values[0]));
			intent.putExtra("handaveprice", activity.values[4]);
			intent.putExtra("number", activity.values[2]);
			activity.startActivityForResult(intent, 10);
		}
	}

}
