/*
 * Calls the screen's refreshState on the handler's thread for any message received, whatever its
 * what value.
 */
package com.evnetra.htjy.android.activity.trade;

import android.os.Handler;
import android.os.Message;

class CurrentStateHandler extends Handler {
	final CurrentState holder;

	CurrentStateHandler(CurrentState holder) {
		this.holder = holder;
	}

	@Override
	public void handleMessage(Message msg) {
		holder.refreshState();
	};
}
