package com.evnetra.htjy.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.evnetra.htjy.android.entity.PriceEntity;

import java.util.ArrayList;

/**
 * Hands each price-list broadcast of PriceService to the handler as message 1 with the list.
 */
public class PriceBroadCastReceiver extends BroadcastReceiver {

	private Handler handler;

	public PriceBroadCastReceiver(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ArrayList<PriceEntity> prices = intent.getParcelableArrayListExtra("PriceActivity.KEY_ALL_COMMODITY_PRICE");
		handler.obtainMessage(1, prices).sendToTarget();
	}
}
