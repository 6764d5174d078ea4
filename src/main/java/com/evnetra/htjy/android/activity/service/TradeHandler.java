package com.evnetra.htjy.android.activity.service;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Shows TradeIntentService's messages (Bundle "msg") as toasts on the main thread.
 */
class TradeHandler extends Handler {
	final TradeIntentService service;

	TradeHandler(TradeIntentService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		Toast.makeText(service.getApplicationContext(), msg.getData().getString("msg"), Toast.LENGTH_SHORT).show();
	}
}
