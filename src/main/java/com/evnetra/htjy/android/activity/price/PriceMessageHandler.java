/*
 * Handler that forwards each message to PriceActivity.handleData, holding the activity only weakly
 * so pending messages do not keep it alive; once collected, messages are dropped.
 */
package com.evnetra.htjy.android.activity.price;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 消息处理者
 */
class PriceMessageHandler extends Handler {

	private final WeakReference<PriceActivity> activityRef;

	public PriceMessageHandler(PriceActivity activity) {
		activityRef = new WeakReference<PriceActivity>(activity);
	}

	@Override
	public void handleMessage(final Message msg) {
		final PriceActivity activity = activityRef.get();
		if (activity != null) {
			activity.handleData(msg);
		}
	}

}
