/*
 * On each click, runs a new HoldDetailTask through the market-price fragment's executeTask,
 * passing this listener to the task.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;

/**
 * 市价按钮监听
 *
 */
class MarketPriceActionClickListener implements View.OnClickListener {

	/** 交易处理片段引用 */
	final DropActivityMarketPriceFragment marketFragment;

	MarketPriceActionClickListener(DropActivityMarketPriceFragment frag) {
		marketFragment = frag;
	}

	@Override
	public void onClick(View v) {
		marketFragment.executeTask(new HoldDetailTask(this));
	}
}
