package com.evnetra.htjy.android.activity.trade;

import android.os.Handler;
import android.os.Message;

/**
 * Redraws the account fields on the UI thread for each refresh tick (message 0).
 */
class AccountInfoHandler extends Handler {
	final AccountInfo holder;

	AccountInfoHandler(AccountInfo holder) {
		this.holder = holder;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			holder.updateViews();
		}
	}
}
