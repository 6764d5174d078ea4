/*
 * Runs one heartbeat post off the caller's thread.
 */
package com.evnetra.htjy.android.account;

import android.os.Build;

class SendThread extends Thread {
	final HeartBeatClient owner;
	final byte[] data;
	final int sendType;

	SendThread(final HeartBeatClient heartBeatClient, final byte[] data, final int type) {
		this.owner = heartBeatClient;
		this.data = data;
		this.sendType = type;
	}

	@Override
	public void run() {
		// API level 8 and below use the Apache HttpClient path; newer devices use
		// HttpURLConnection.
		if (Build.VERSION.SDK_INT <= 8) {
			owner.postBinary(data, sendType);
		} else {
			owner.postWithUrlConnection(data, sendType);
		}
	}
}
