package com.evnetra.htjy.android.activity.trade;

import android.view.View;

/**
 * Footer of the hold list: loads the next page.
 */
class QueryHoldDetailTextClick implements View.OnClickListener {
	final QueryHoldDetail detail;

	QueryHoldDetailTextClick(QueryHoldDetail detail) {
		this.detail = detail;
	}

	public void onClick(View v) {
		detail.refreshData();
	}
}
