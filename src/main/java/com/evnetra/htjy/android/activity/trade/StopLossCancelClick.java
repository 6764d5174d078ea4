/*
 * Click listener that asks for confirmation before cancelling a stop-loss order. Confirm goes to
 * StopLossConfirmClick and cancel to StopLossDialogCancelListener, and both get this listener so
 * they can reach the detail activity.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;

import com.evnetra.htjy.android.util.CommonUtils;

class StopLossCancelClick implements View.OnClickListener {
	final QueryHoldDetailDe detail;

	StopLossCancelClick(QueryHoldDetailDe detail) {
		this.detail = detail;
	}

	@Override
	public void onClick(View v) {
		CommonUtils.showConfirmDialog(detail.context, "订单信息",
				"确定撤销止损单吗？", "确定", "取消", new StopLossConfirmClick(
						StopLossCancelClick.this),
				new StopLossDialogCancelListener(StopLossCancelClick.this));
	}
}
