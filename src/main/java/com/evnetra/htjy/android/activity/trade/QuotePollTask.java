package com.evnetra.htjy.android.activity.trade;

import android.app.Activity;

import java.util.TimerTask;

/**
 * Runs on the Timer thread, so it only posts message what=1 to the fragment's handler.
 */
class QuotePollTask extends TimerTask {
	private final BuildMarketPriceFragment fragment;

	QuotePollTask(BuildMarketPriceFragment fragment, Activity activity) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.handler.sendEmptyMessage(1);
	}
}
