package com.evnetra.htjy.android.activity.trade;

/**
 * Queries the first page of expired notices and hands the result to the handler as message 0.
 */
class SubmitThread extends Thread {
	final PublicInfo info;

	SubmitThread(PublicInfo info) {
		this.info = info;
	}

	@Override
	public void run() {
		info.handler.obtainMessage(0, info.queryNotices()).sendToTarget();
	}
}
