/*
 * Opens TradeActivityMenu for a result with request code 1, using a push_up_in transition, and
 * drops repeated taps.
 */
package com.evnetra.htjy.android.activity.trade;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.util.ScreenSize;

/**
 * 打开首页轮动菜单的监听器
 */
class TradeMenuClickListener implements OnClickListener
{
	final TradeActivity activity;
	TradeMenuClickListener(TradeActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v)
	{
		// 当前时间
		long now = System.currentTimeMillis();
		// 间隔时间
		long intervalTime = now - TradeActivity.lastTime;
		// Taps within 400 ms of the last accepted tap are dropped. lastTime is static, so the
		// limit holds across TradeActivity instances. For example, taps at 0 and 300 ms open the
		// menu once.
		if (intervalTime > 400)
		{
			TradeActivity.lastTime = now;
			Intent intent = new Intent(activity.context, TradeActivityMenu.class);
			ScreenSize.setTransition(ResourceLookup.getAnimId("push_up_in"), 0);
			activity.startActivityForResult(intent, 1);
		}
	}
}
