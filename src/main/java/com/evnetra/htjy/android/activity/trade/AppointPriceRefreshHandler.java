/*
 * Receives refresh messages for the appointed-price fragment on the looper of the thread that
 * created the handler. For what 1 it calls refreshPriceViews; any other code is ignored.
 */
package com.evnetra.htjy.android.activity.trade;

import android.os.Handler;
import android.os.Message;

/**
 * 指定价格刷新消息处理处理
 *
 */
class AppointPriceRefreshHandler extends Handler {

	final DropActivityAppointPriceFragment appointFragment;

	AppointPriceRefreshHandler(DropActivityAppointPriceFragment frag) {
		appointFragment = frag;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			appointFragment.refreshPriceViews();
			break;

		default:
			break;
		}
	}
}
