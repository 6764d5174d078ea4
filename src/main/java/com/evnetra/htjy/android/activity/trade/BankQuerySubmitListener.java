package com.evnetra.htjy.android.activity.trade;

import android.view.View;

import com.evnetra.htjy.android.util.CommonUtils;

/**
 * Query button of BankQuery: refuses a start after the end, otherwise runs the query.
 */
class BankQuerySubmitListener implements View.OnClickListener {
	final BankQuery query;

	BankQuerySubmitListener(BankQuery query) {
		this.query = query;
	}

	@Override
	public void onClick(View v) {
		if (Long.parseLong(query.startMillis) > Long.parseLong(query.endMillis)) {
			CommonUtils.showAlert(query.context, "开始时间不得晚于结束时间");
		} else {
			query.startAction();
		}
	}
}
