/*
 * On each click, runs a new HoldTotalQueryTask through the fragment's executeTask and passes
 * itself, so the task reaches the fragment through the marketFragment field.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;

/**
 * 查询持仓总量按钮监听
 *
 */
class MarketPriceHoldTotalClickListener implements View.OnClickListener {

	/** 交易处理片段引用 */
	final DropActivityMarketPriceFragment marketFragment;

	MarketPriceHoldTotalClickListener(DropActivityMarketPriceFragment frag) {
		marketFragment = frag;
	}

	@Override
	public void onClick(View v) {
		marketFragment.executeTask(new HoldTotalQueryTask(this));
	}
}
