/*
 * Handles each message, whatever its what value, by rebuilding the rows, notifying the adapter,
 * and then clearing the app's dirty flag.
 */
package com.evnetra.htjy.android.activity.trade;

import android.os.Handler;
import android.os.Message;

/**
 * 刷新列表的Handler
 */
class TradeRefreshHandler extends Handler
{

	final TradeActivity activity;

	TradeRefreshHandler(TradeActivity activity)
	{
		this.activity = activity;
	}

	public void handleMessage(Message message)
	{
		// 刷新列表数据
		activity.rebuildRows();
		activity.adapter.notifyDataSetChanged();
		// 刷完以后将更新标志位置为false
		activity.app.setDirty(false);
	}

}
