/*
 * Click listener that passes a new HoldTotalDetailLoadTask to the activity's addTask, which starts
 * the detail load.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;

class HoldTotalDetailQueryClick implements View.OnClickListener {
	final QueryHoldTotalDe activity;

	HoldTotalDetailQueryClick(QueryHoldTotalDe activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.addTask(new HoldTotalDetailLoadTask(
				HoldTotalDetailQueryClick.this));
	}

}
