/*
 * Swallows clicks: onClick does nothing, so a view given this listener takes taps without any
 * effect.
 */
package com.evnetra.htjy.android.activity.trade;

import android.view.View;
import android.view.View.OnClickListener;

class NoOpClickListener implements OnClickListener
{
	final TradeActivity activity;
	NoOpClickListener(TradeActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v)
	{

	}

}
