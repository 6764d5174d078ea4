/*
 * Search button handler that turns QueryTrust's spinner choices into a six-entry query array in
 * labels and then runs the query.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;

class TrustSearchClick implements View.OnClickListener {
	final QueryTrust activity;

	TrustSearchClick(QueryTrust activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A new array on every click, so no value from an earlier search carries over.
		activity.labels = new String[6];
		// labels[0] 商品代码
		int stuffIndex = activity.stuffTypeSpinner.getSelectedItemPosition();
		// Position 0 gives an empty code; position n picks history entry n-1, e.g. position 3
		// reads getHistoryList().get(2).
		if (stuffIndex == 0) {
			activity.labels[0] = "";
		} else if (stuffIndex > 0) {
			String str = activity.app30.getHistoryList().get(
					activity.stuffTypeSpinner.getSelectedItemPosition() - 1);
			activity.labels[0] = str;
		}

		// 开平
		switch (activity.buildOrCutSpinner.getSelectedItemPosition()) {
		// Each filter spinner maps position 0 to "" and position n to the string n; any position
		// not listed leaves that entry null.
		case 0:
			activity.labels[1] = "";
			break;
		case 1:
			activity.labels[1] = "1";
			break;
		case 2:
			activity.labels[1] = "2";
			break;
		}
		// 买卖
		switch (activity.buySellSpinner.getSelectedItemPosition()) {
		case 0:
			activity.labels[2] = "";
			break;
		case 1:
			activity.labels[2] = "1";
			break;
		case 2:
			activity.labels[2] = "2";
			break;

		}
		// 指令类型
		switch (activity.trustTypeSpinner.getSelectedItemPosition()) {
		case 0:
			activity.labels[3] = "";
			break;
		case 1:
			activity.labels[3] = "1";
			break;
		case 2:
			activity.labels[3] = "2";
			break;
		case 3:
			activity.labels[3] = "3";
			break;

		}
		// 状态
		switch (activity.stateSpinner.getSelectedItemPosition()) {
		case 0:
			activity.labels[4] = "";
			break;
		case 1:
			activity.labels[4] = "1";
			break;
		case 2:
			activity.labels[4] = "2";
			break;
		case 3:
			activity.labels[4] = "3";
			break;

		}

		// Entry 5 is the starting row, "1" for the first page; TrustPageLoadTask rewrites it when
		// paging.
		activity.labels[5] = "1";

		// isLoading is set before runQuery is called.
		activity.isLoading = true;
		activity.runQuery();

	}
}
