/*
 * Resets AgreeActivity's back-press tracking by clearing its pending exit task and setting the
 * press count back to zero.
 */
package com.evnetra.htjy.android.activity;

class AgreeResetRunnable implements Runnable {

	final AgreeActivity activity;
	AgreeResetRunnable(AgreeActivity agreeActivity) {
		activity = agreeActivity;
	}
	@Override
	public void run() {
		activity.exitTask = null;
		activity.backPressCount = 0;
	}
}
