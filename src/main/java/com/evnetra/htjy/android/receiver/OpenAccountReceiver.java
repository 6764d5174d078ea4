package com.evnetra.htjy.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * Hands the "RESULT" map of TradeIntentService's broadcast to the handler as message 0.
 */
public class OpenAccountReceiver extends BroadcastReceiver {

	final Handler handler;

	public OpenAccountReceiver(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Message msg = handler.obtainMessage(0, intent.getSerializableExtra("RESULT"));
		handler.sendMessage(msg);
	}
}
