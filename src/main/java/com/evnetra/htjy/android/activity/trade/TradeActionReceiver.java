/*
 * Reacts to three broadcast actions for TradeActivity. changeaccount rebuilds the views,
 * defaultstuff rebuilds them only once the app reports ready, and STOPTRADEACTIVITYREFRESH cancels
 * the refresh timer if one exists.
 */
package com.evnetra.htjy.android.activity.trade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TradeActionReceiver extends BroadcastReceiver
{
	final TradeActivity activity;
	TradeActionReceiver(TradeActivity activity){
		this.activity = activity;
	}
	public void onReceive(Context context, Intent intent)
	{
		if (intent.getAction().equals("changeaccount"))
		{
			activity.setupViews();
		}
		if (intent.getAction().equals("defaultstuff"))
		{
			if (activity.app.getReady())
			{
				activity.setupViews();
			}
		}
		if (intent.getAction().equals("STOPTRADEACTIVITYREFRESH"))
		{
			if (activity.refreshTimer != null)
				activity.refreshTimer.cancel();
		}

	}

}
