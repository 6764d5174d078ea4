/*
 * Click listener that shows the take-profit cancel confirmation. Its confirm button goes to
 * TakeProfitConfirmClick and its cancel button to TakeProfitDialogCancelListener, each holding
 * this listener.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;

import com.evnetra.htjy.android.util.CommonUtils;

class TakeProfitCancelClick implements View.OnClickListener {
	final QueryHoldDetailDe detail;

	TakeProfitCancelClick(QueryHoldDetailDe detail) {
		this.detail = detail;
	}

	@Override
	public void onClick(View v) {
		CommonUtils.showConfirmDialog(detail.context, "订单信息",
				"确定撤销止盈单吗？", "确定", "取消", new TakeProfitConfirmClick(
						TakeProfitCancelClick.this),
				new TakeProfitDialogCancelListener(TakeProfitCancelClick.this));
	}
}
