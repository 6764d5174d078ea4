/*
 * Handles refresh messages for the market-price fragment on the looper of the thread that created
 * the handler. What 1 calls loadQuotes, and any other code is ignored.
 */
package com.evnetra.htjy.android.activity.trade;

import android.os.Handler;
import android.os.Message;

/**
 * 市价处理刷新
 *
 */
class MarketPriceRefreshHandler extends Handler {

	final DropActivityMarketPriceFragment marketFragment;

	MarketPriceRefreshHandler(DropActivityMarketPriceFragment frag) {
		marketFragment = frag;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			marketFragment.loadQuotes();
			break;
		default:
			break;
		}
	}
}
