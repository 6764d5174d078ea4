package com.evnetra.htjy.android.activity.trade;

import android.os.Message;

import java.util.TimerTask;

/**
 * 刷新列表的定时器任务
 */
class TradeRefreshTask extends TimerTask
{
	final TradeActivity activity;
	TradeRefreshTask(TradeActivity activity){
		this.activity = activity;
	}

	/**
	 * Runs on the timer thread, so it only posts message 1 to handler instead of touching views.
	 */
	public void run()
	{
		Message message = new Message();
		message.what = 1;
		activity.handler.sendMessage(message);
	}

}
