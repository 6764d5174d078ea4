package com.evnetra.htjy.android.activity.message;

/**
 * Ends the double-Back window: the next Back press only warns again.
 */
class BackPressResetRunnable implements Runnable {

	final MessageActivity messageActivity;

	BackPressResetRunnable(MessageActivity messageActivity) {
		this.messageActivity = messageActivity;
	}

	@Override
	public void run() {
		messageActivity.backPressCount = 0;
	}
}
