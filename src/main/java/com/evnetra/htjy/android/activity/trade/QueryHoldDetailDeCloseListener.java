/*
 * Click handler that finishes the QueryHoldDetailDe screen it was created for.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;

class QueryHoldDetailDeCloseListener implements View.OnClickListener{
	final QueryHoldDetailDe detail;
	QueryHoldDetailDeCloseListener(QueryHoldDetailDe detail) {
		this.detail = detail;
	}
	public void onClick(View v) {
		detail.finish();
	}
}
