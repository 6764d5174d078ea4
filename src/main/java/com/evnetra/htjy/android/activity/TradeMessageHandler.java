/*
 * Handler on BaseTradeActivity that turns message 1, posted by TradeNoticeTimerTask, into a
 * new-notice toast and sound. It then clears the app's debug flag, so the timer stops reporting
 * the same notice. Other message codes are ignored.
 */
package com.evnetra.htjy.android.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evnetra.htjy.android.util.CommonUtils;

class TradeMessageHandler extends Handler {

	final BaseTradeActivity activity;

	TradeMessageHandler(BaseTradeActivity baseTradeActivity) {
		activity = baseTradeActivity;

	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			// 有新公告
			Toast.makeText(activity, "您有新的公告  请注意查收", Toast.LENGTH_LONG)
					.show();
			CommonUtils.playSoundEffect(activity);
			activity.app.setDebugEnabled(false);
			break;

		default:
			break;
		}
	}
}
