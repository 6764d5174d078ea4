/*
 * Shows queued deal notices one at a time as toasts, with an optional sound, each time NoticeTask
 * posts message 101, and stops the notice timer after the last one.
 */
package com.evnetra.htjy.android.account;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.evnetra.htjy.android.util.CommonUtils;

class NoticeHandler extends Handler {
	final HeartBeatClient owner;

	NoticeHandler(HeartBeatClient heartBeatClient) {
		// on the main thread also when the heartbeat's error path builds a client on its send thread
		super(Looper.getMainLooper());
		this.owner = heartBeatClient;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 101:
			// The bound check skips ticks that arrive after the list is used up, and the timer is
			// cancelled once the index reaches the list's size.
			if (owner.noticeIndex < owner.notices.size()) {
				if (owner.context != null) {
					Toast.makeText(owner.context, owner.notices.get(owner.noticeIndex),
							Toast.LENGTH_SHORT).show();
				}
				if (owner.isSoundEnabled()) {
					CommonUtils.playSoundEffect(owner.context);
				}
				owner.noticeIndex++;
				if (owner.noticeIndex == owner.notices.size()) {
					if (owner.jumpTimer != null) {
						owner.jumpTimer.cancel();
						owner.jumpTimer = null;
					}
				}
			}
			break;

		default:
			break;
		}
		super.handleMessage(msg);
	}
}
