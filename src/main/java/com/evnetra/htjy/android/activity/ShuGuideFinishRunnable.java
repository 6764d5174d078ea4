/*
 * When run, finishes ShuGuideActivity and then starts ShuMainTabActivity from the activity's
 * context, in that order.
 */
package com.evnetra.htjy.android.activity;

import android.content.Intent;

class ShuGuideFinishRunnable implements Runnable {

	final ShuGuideActivity activity;
	
	ShuGuideFinishRunnable(ShuGuideActivity activity) {
		this.activity = activity;
	}
	
	public void run() {
		activity.finish();
		Intent intent = new Intent(activity.context,
				ShuMainTabActivity.class);
		activity.startActivity(intent);
	}
}
