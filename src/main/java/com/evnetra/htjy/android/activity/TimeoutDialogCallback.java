/*
 * Alert action handed to the timeout dialog; it holds its receiver, and its run body is empty.
 */
package com.evnetra.htjy.android.activity;

class TimeoutDialogCallback implements Runnable {
	
	final MainTabBroadcastReceiver receiver;

	TimeoutDialogCallback(MainTabBroadcastReceiver mainTabBroadcastReceiver) {
		receiver = mainTabBroadcastReceiver;
		
	}

	@Override
	public void run() {
	}
}
