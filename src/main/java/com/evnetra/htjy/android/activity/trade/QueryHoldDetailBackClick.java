/*
 * Back button of the hold detail screen: finishes QueryHoldDetail.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;

class QueryHoldDetailBackClick implements View.OnClickListener {
	final QueryHoldDetail detail;

	QueryHoldDetailBackClick(QueryHoldDetail detail) {
		this.detail = detail;
	}

	public void onClick(View v) {
		detail.finish();
	}
}
