/*
 * Click listener that runs the activity's order query again through runQuery, using the query
 * state QueryTrustDe already holds.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;

class TrustRefreshClick implements View.OnClickListener {
	final QueryTrustDe activity;

	TrustRefreshClick(QueryTrustDe activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.runQuery();
	}
}
