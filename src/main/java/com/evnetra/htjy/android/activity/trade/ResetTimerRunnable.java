/*
 * Clears the back-press counter on TradeActivity by setting backPressCount to 0 and dropping
 * backPressReset.
 */
package com.evnetra.htjy.android.activity.trade;

class ResetTimerRunnable implements Runnable
{
	final TradeActivity activity;
	ResetTimerRunnable(TradeActivity activity){
		this.activity = activity;
	}
	@Override
	public void run()
	{
		activity.backPressReset=null;
		activity.backPressCount=0;

	}

}
