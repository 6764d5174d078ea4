/*
 * Passes a notice query result posted as message 0, as SubmitThread does, to
 * PublicInfo.showNotices on the handler's thread. Every other code is dropped.
 */
package com.evnetra.htjy.android.activity.trade;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

class PublicInfoHandler extends Handler {
	final PublicInfo info;

	PublicInfoHandler(PublicInfo info) {
		this.info = info;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			info.showNotices((HashMap<String, Object>) msg.obj);
		}
	}
}
