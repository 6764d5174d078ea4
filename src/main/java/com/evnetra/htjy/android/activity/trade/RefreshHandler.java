package com.evnetra.htjy.android.activity.trade;

import android.os.Handler;
import android.os.Message;

/**
 * Runs the market fragment's quote refresh on the UI thread for each timer tick (what 1).
 */
class RefreshHandler extends Handler {
	final BuildMarketPriceFragment fragment;

	RefreshHandler(BuildMarketPriceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			fragment.refreshQuotes();
		}
	}
}
