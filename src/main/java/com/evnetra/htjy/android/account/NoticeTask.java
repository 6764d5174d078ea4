/*
 * Fires on the notice timer and posts message 101 to the client's main-thread handler, which shows
 * the next notice.
 */
package com.evnetra.htjy.android.account;

import android.os.Message;

import java.util.TimerTask;

class NoticeTask extends TimerTask {
	final HeartBeatClient owner;

	NoticeTask(HeartBeatClient heartBeatClient) {
		this.owner = heartBeatClient;
	}

	@Override
	public void run() {
		Message msg = new Message();
		msg.what = 101;
		owner.handler.sendMessage(msg);
	}
}
