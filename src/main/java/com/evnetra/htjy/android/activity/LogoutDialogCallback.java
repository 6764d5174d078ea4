/*
 * Alert action handed to the logout dialog; it keeps a reference to its receiver, and its run body
 * is empty.
 */
package com.evnetra.htjy.android.activity;

class LogoutDialogCallback implements Runnable {

	final MainTabBroadcastReceiver receiver;

	LogoutDialogCallback(MainTabBroadcastReceiver mainTabBroadcastReceiver) {
		receiver = mainTabBroadcastReceiver;

	}

	@Override
	public void run() {
	}

}
