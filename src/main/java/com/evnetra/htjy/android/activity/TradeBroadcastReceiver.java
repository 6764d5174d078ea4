/*
 * Receiver for BaseTradeActivity that calls finishActivity on the LOGOUT, TIMEOUT or LOGOFF
 * actions and ignores every other action.
 */
package com.evnetra.htjy.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TradeBroadcastReceiver extends BroadcastReceiver {

	final BaseTradeActivity activity;

	TradeBroadcastReceiver(BaseTradeActivity baseActivity) {
		activity = baseActivity;

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("LOGOUT")
				|| intent.getAction().equals("TIMEOUT")
				|| intent.getAction().equals("LOGOFF")) {
			activity.finishActivity();
		}
	}

}
